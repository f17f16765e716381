package com.dravono.apps.android.coreapi.type

/** How a program view shows its sessions; LIVE shows the ones on now. */
enum class Core_EventPlanningListViewDisplayMode {
  LIST, GRID, LIVE
}
