package com.dravono.apps.android.ui.home.event

/** How the home shows the event's views: as list rows or as grid tiles. */
enum class EventLayout {
    LIST,
    GRID
}
