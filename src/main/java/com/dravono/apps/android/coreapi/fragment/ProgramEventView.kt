package com.dravono.apps.android.coreapi.fragment

import com.dravono.apps.android.coreapi.type.Core_EventPlanningListViewDisplayMode

/** A view that opens a program of sessions. */
data class ProgramEventView(
  val displayMode: Core_EventPlanningListViewDisplayMode?
)
