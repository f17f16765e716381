package com.dravono.apps.android.coreapi.type

/** How an event's home shows its views: as a list or as a grid of tiles. */
enum class Core_EventViewsLayout {
  LIST, GRID
}
