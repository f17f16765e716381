package com.dravono.apps.android.ui.home.event

import com.dravono.apps.android.ui.home.event.items.AdvertisementSection
import com.dravono.apps.android.ui.home.event.items.EventListItem
import com.dravono.apps.android.ui.person.mask.Mask
import com.dravono.apps.android.ui.person.mask.NoMask
import design.ui.app.core.theme.resources.coloring.Coloring

/** The event home: its rows, their layout and coloring, and what shows over them. */
data class EventViewState(
    val eventTitle: String?,
    val items: List<EventListItem>,
    val layout: EventLayout = EventLayout.LIST,
    val coloring: Coloring? = null,
    val isLoading: Boolean = false,
    val advertisement: AdvertisementSection? = null,
    val profileMask: Mask = NoMask,
    val isEventAttended: Boolean = false,
    val isFeedFollowed: Boolean = false,
    val error: String? = null
)
