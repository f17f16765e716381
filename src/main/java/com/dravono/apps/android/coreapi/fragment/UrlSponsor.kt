package com.dravono.apps.android.coreapi.fragment

/** A sponsor that links to a web address. */
data class UrlSponsor(
  val externalUrl: String?,
  val fragments: Fragments
) {
  data class Fragments(
    val sponsor: Sponsor?
  )
}
