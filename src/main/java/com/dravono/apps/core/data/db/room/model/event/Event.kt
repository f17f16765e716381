package com.dravono.apps.core.data.db.room.model.event

/** The cached event: its "My visit" tabs (MyVisitTabType names) and the timezone display choice. */
data class Event(
    val id: String,
    val tabs: List<String>?,
    val toggledTimezoneDisplay: Boolean = false
)
