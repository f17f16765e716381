package com.dravono.apps.feature.chat.chatroom.model

/** A user named in a chat: a message's author or someone its text mentions as "@name". */
data class Mention(
    val id: String,
    val name: String,
    val image: String?
)
