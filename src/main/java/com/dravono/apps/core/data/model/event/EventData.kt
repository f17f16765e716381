package com.dravono.apps.core.data.model.event

import com.dravono.apps.android.coreapi.EventQuery
import com.dravono.apps.core.data.db.room.model.event.Event

/** An event's home as the API answered it, with the cached event it belongs to. */
data class EventData(
    val event: Event,
    val data: EventQuery.Data
)
