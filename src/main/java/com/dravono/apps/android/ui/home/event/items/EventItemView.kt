package com.dravono.apps.android.ui.home.event.items

/**
 * A view of the event (program, exhibitors, map...) as a tile or list row: its id, name, colour and
 * image, and the name analytics reports its opening under.
 */
abstract class EventItemView {
    abstract val id: String
    abstract val name: String
    abstract val color: Int
    abstract val imageUrl: String?
    abstract val trackingName: String
}
