/*
 * A home view that carries the venue's id besides the shared fields.
 */
package com.dravono.apps.android.ui.home.event.items

/** The venue's indoor map. */
data class MapwizeItem(
    override val id: String,
    override val name: String,
    override val color: Int,
    override val imageUrl: String?,
    val venueId: String
) : EventItemView() {
    /**
     * Constant for every instance.
     */
    override val trackingName: String get() = "map"
}
