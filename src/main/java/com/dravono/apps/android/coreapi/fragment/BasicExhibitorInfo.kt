package com.dravono.apps.android.coreapi.fragment

/** An exhibitor as lists show it. */
data class BasicExhibitorInfo(
  val id: String,
  val eventId: String,
  val name: String,
  val logoUrl: String?,
  val isBookmarked: Boolean
)
