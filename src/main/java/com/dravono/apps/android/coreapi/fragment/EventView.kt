package com.dravono.apps.android.coreapi.fragment

/** What every view of an event's home has: its name, colour and images. */
data class EventView(
  val id: String,
  val name: String?,
  val color: String?,
  val iconUrl: String?,
  val backgroundImageUrl: String?
)
