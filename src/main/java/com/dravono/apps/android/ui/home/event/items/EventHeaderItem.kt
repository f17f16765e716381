package com.dravono.apps.android.ui.home.event.items

import com.dravono.apps.core.data.db.room.model.event.Event
import org.threeten.bp.ZonedDateTime

/**
 * The event's dates (in the event's or the device's timezone, as the cached event chooses), place
 * and description.
 */
data class EventHeaderItem(
    val event: Event,
    val beginsAt: ZonedDateTime,
    val endsAt: ZonedDateTime,
    val location: LocationItem?,
    val htmlDescription: String?
) : EventListItem
