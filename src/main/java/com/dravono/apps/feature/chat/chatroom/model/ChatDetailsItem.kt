package com.dravono.apps.feature.chat.chatroom.model

/** A channel's description (HTML), its name and the title of its event. */
data class ChatDetailsItem(
    val description: String,
    val channelName: String,
    val eventTitle: String?
) : ChatListItem
