package com.dravono.apps.android.ui.home.event.items

/** The visitor's badge, shown in the app. */
data class BadgeItem(
    override val id: String,
    override val name: String,
    override val color: Int,
    override val imageUrl: String?,
    val badgeUrl: String?
) : EventItemView() {
    override val trackingName: String get() = "badge"
}
