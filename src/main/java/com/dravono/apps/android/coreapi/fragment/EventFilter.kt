package com.dravono.apps.android.coreapi.fragment

/** A filter a program view offers; its id is the key of a Core_EventFilterInInput. */
data class EventFilter(
  val id: String
)
