package com.dravono.apps.feature.chat.chatroom.model

/** A chat's video call room: the Vonage session to join with its token and key, and its members. */
data class CallRoom(
    val id: String,
    val sessionId: String,
    val vonageToken: String,
    val apiKey: String,
    val participants: List<RoomParticipant>
)
