package com.dravono.apps.android.coreapi.fragment

/** A view that opens the venue's indoor map. */
data class MapwizeEventView(
  val venueId: String
)
