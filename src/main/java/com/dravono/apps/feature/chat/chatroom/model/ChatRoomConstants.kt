package com.dravono.apps.feature.chat.chatroom.model

/** The header row shown while a channel's details load. */
class ChatRoomConstants private constructor() : ChatListItem {

    companion object {
        @JvmField
        val loadingItem = ChatRoomConstants()
    }
}
