package com.dravono.apps.android.ui.home.event.items

/** The placeholder row shown while the event loads. */
object LoadingItem : EventListItem
