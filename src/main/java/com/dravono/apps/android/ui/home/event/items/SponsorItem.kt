package com.dravono.apps.android.ui.home.event.items

/**
 * A sponsor's logo; it opens the exhibitor resourceId names, or else its url. isFullWidth when
 * the logo takes the whole row.
 */
data class SponsorItem(
    val id: String,
    val name: String?,
    val eventId: String,
    val resourceId: String?,
    val logoUrl: String?,
    val url: String?,
    val isFullWidth: Boolean
)
