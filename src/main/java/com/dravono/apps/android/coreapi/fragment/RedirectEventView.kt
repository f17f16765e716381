package com.dravono.apps.android.coreapi.fragment

import com.dravono.apps.android.coreapi.type.Core_RedirectUrlOpenAsEnum

/** A view that opens a web address. */
data class RedirectEventView(
  val redirectUrl: String,
  val redirectUrlOpenAs: Core_RedirectUrlOpenAsEnum?,
  val fragments: Fragments
) {
  data class Fragments(
    val eventView: EventView?
  )
}
