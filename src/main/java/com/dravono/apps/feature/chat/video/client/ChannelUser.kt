package com.dravono.apps.feature.chat.video.client

import com.dravono.apps.feature.chat.chatroom.model.ChatRoomParticipant
import com.dravono.apps.feature.chat.video.ChatParticipant
import com.dravono.apps.feature.chat.video.ParticipantChatItem

/** The chat channel user a call connection belongs to. */
data class ChannelUser(val id: String, val name: String, val imageUrl: String?) {

    fun toChatParticipant(): ChatParticipant = ParticipantChatItem(ChatRoomParticipant(name, imageUrl))
}
