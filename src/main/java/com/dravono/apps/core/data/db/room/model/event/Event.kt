package com.dravono.apps.core.data.db.room.model.event

/**
 * The cached event: its "My visit" tabs (MyVisitTabType names), the timezone display choice, and
 * whether the user has hidden it or made it a favourite.
 */
data class Event(
    val id: String,
    val tabs: List<String>?,
    val toggledTimezoneDisplay: Boolean = false,
    val isHidden: Boolean = false,
    val isFavorited: Boolean = false,
    /** Whether the user attends the event. */
    val isAttending: Boolean = false
)
