package com.dravono.apps.feature.chat.video

import com.dravono.apps.feature.chat.chatroom.model.ChatRoomParticipant
import com.dravono.apps.feature.chat.video.client.EventPersonData

/** Someone in a call as the participant strip and list show them. */
abstract class ChatParticipant {
    abstract val displayName: String

    open val imageUrl: String?
        get() = null

    /** The short text of the strip's round item: the initials. */
    open val text: String
        get() = Initials.initials(displayName)

    /** Speakers of the event are shown before the others. */
    open fun hasPriority(): Boolean = false
}

/** An event person, from the connection data. */
data class EventParticipant(val data: EventPersonData) : ChatParticipant() {
    override val displayName: String
        get() = data.name
    override val imageUrl: String?
        get() = data.pictureUrl

    override fun hasPriority(): Boolean = data.isSpeaker
}

/** A chat channel member. */
data class ParticipantChatItem(val participant: ChatRoomParticipant?) : ChatParticipant() {
    override val displayName: String
        get() = participant?.name ?: "?"
    override val imageUrl: String?
        get() = participant?.image
}

/** Someone whose connection names no one; name is what is shown instead. */
data class UnknownParticipant(val name: String) : ChatParticipant() {
    override val displayName: String
        get() = name
}

/** Ends the strip when not everyone fits: total participants, of which shown are on screen. */
data class HighlightedItem(val total: Int, val shown: Int) : ChatParticipant() {
    override val displayName: String
        get() = "+${total - shown}"
    override val text: String
        get() = displayName
}
