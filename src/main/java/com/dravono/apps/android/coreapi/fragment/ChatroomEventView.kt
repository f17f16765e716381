package com.dravono.apps.android.coreapi.fragment

/** A view that opens the event's chat channels (their ids). */
data class ChatroomEventView(
  val channels: List<String>
)
