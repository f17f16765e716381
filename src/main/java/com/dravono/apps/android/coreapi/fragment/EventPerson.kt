package com.dravono.apps.android.coreapi.fragment

/** The signed-in user's profile at an event; hasPendingChanges when it still awaits their review. */
data class EventPerson(
  val firstName: String?,
  val lastName: String?,
  val photoUrl: String?,
  val jobTitle: String?,
  val organization: String?,
  val biography: String?,
  val websiteUrl: String?,
  val email: String?,
  val landlinePhone: Phone?,
  val mobilePhone: Phone?,
  val address: Address?,
  val hasPendingChanges: Boolean?
) {
  data class Phone(
    val formattedNumber: String?
  )

  data class Address(
    val fragments: Fragments
  ) {
    data class Fragments(
      val address: com.dravono.apps.android.coreapi.fragment.Address?
    )
  }
}
