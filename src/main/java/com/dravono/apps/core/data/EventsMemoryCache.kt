package com.dravono.apps.core.data

import com.dravono.apps.core.data.db.room.model.event.Event

/** The events the app holds in memory, loaded once from the event API. */
open class EventsMemoryCache(private val eventsRepository: EventsRepository) {
    open fun getEvent(eventId: String): Event? = eventsRepository.getEvent(eventId)
}
