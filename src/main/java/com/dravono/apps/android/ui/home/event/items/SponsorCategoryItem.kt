package com.dravono.apps.android.ui.home.event.items

/** The sponsors of one category, such as "Gold". */
data class SponsorCategoryItem(
    val name: String?,
    val sponsors: List<SponsorItem>
)
