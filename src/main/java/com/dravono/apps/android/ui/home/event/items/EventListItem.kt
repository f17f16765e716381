package com.dravono.apps.android.ui.home.event.items

/** A row of an event's home. */
interface EventListItem
