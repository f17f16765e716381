package com.dravono.apps.android.coreapi.type

/** How a sponsor's logo is shown: in a row with others, or across the whole width. */
enum class Core_SponsorModeEnum {
  DEFAULT, FULL_WIDTH
}
