package com.dravono.apps.feature.chat.chatroom.model

import java.io.Serializable

/** A member of a call room. */
data class RoomParticipant(val id: String, val name: String) : Serializable
