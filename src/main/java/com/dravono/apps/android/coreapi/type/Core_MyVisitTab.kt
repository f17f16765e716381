package com.dravono.apps.android.coreapi.type

/** A tab of an event's "My visit" view. */
enum class Core_MyVisitTab {
  SCHEDULE, VIDEOS, MEETINGS
}
