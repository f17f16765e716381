package com.dravono.apps.android.ui.home.event.items

/** A web address (or a badge file) to open, in a new browser tab when openInNewTab. */
data class RedirectItem(
    override val id: String,
    override val name: String,
    override val color: Int,
    override val imageUrl: String?,
    val url: String?,
    val openInNewTab: Boolean
) : EventItemView() {
    override val trackingName: String get() = "redirect"
}
