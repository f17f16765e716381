package com.dravono.apps.feature.chat.chatroom.model

import org.threeten.bp.ZonedDateTime

/** A chat message; [mentions] are the users its text names as "@name". */
data class ChatMessage(
    val id: String,
    val author: Mention,
    val date: ZonedDateTime,
    val text: String,
    val mentions: List<Mention>,
    val votesCount: Int,
    val isVoted: Boolean
)
