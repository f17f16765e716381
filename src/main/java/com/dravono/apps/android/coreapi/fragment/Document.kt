package com.dravono.apps.android.coreapi.fragment

/** A document attached to a session. */
data class Document(
  val id: String,
  val name: String,
  val url: String,
  val description: String?,
  val type: String?
)
