package com.dravono.apps.feature.chat.chatroom.model

/** Someone in a chat room, shown by name and image. */
open class ChatRoomParticipant(val name: String, val image: String?)
