package com.dravono.apps.android.coreapi.fragment

/** A person of an event (a speaker, an attendee) as lists show them; type is their role. */
data class BasicEventPersonInfo(
  val id: String,
  val firstName: String,
  val lastName: String,
  val jobTitle: String?,
  val organization: String?,
  val photoUrl: String?,
  val type: String?
)
