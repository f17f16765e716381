/*
 * A home view holding only the id, name, color and image that every view has.
 */
package com.dravono.apps.android.ui.home.event.items

/** The event's exhibitors. */
data class ExhibitorsItem(
    override val id: String,
    override val name: String,
    override val color: Int,
    override val imageUrl: String?
) : EventItemView() {
    override val trackingName: String get() = "exhibitors"
}
