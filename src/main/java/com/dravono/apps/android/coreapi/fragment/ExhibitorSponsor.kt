package com.dravono.apps.android.coreapi.fragment

/** A sponsor that is one of the event's exhibitors; the redirect names that exhibitor. */
data class ExhibitorSponsor(
  val fragments: Fragments,
  val redirect: Redirect?
) {
  data class Fragments(
    val sponsor: Sponsor?
  )

  data class Redirect(
    val resourceId: String?
  )
}
