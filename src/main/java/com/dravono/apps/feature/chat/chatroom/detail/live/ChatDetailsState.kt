package com.dravono.apps.feature.chat.chatroom.detail.live

import com.dravono.apps.feature.chat.chatroom.model.ChatListItem

/** The rows of a channel's details, whether they are loading, and the last error's message. */
data class ChatDetailsState(
    val items: List<ChatListItem> = emptyList(),
    val isLoading: Boolean = false,
    val errorMessage: String? = null
)
