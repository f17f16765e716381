package com.dravono.apps.android.ui.home.event.items

/** The sponsors section: its categories in order. */
data class SponsorsListItem(
    val categories: List<SponsorCategoryItem>
) : EventListItem
