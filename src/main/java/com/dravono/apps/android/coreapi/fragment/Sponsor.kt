package com.dravono.apps.android.coreapi.fragment

import com.dravono.apps.android.coreapi.type.Core_SponsorModeEnum

/** An event's sponsor as its sponsor list shows it. */
data class Sponsor(
  val id: String?,
  val name: String?,
  val logoUrl: String?,
  val mode: Core_SponsorModeEnum?
)
