package com.dravono.apps.feature.chat.video

import android.view.View
import com.opentok.android.Connection
import com.opentok.android.PublisherKit
import com.opentok.android.Subscriber

/** The picture of a participant: the url of their image, if any. */
data class Avatar(val url: String?)

/**
 * One tile of a call: a participant with their stream, if they publish one. What a tile shows is
 * taken when the item is made, so a new item can be compared with the one shown (isSameAs).
 */
sealed class ChatItem {
    /** The stream id, or the connection id of a participant who publishes nothing yet. */
    abstract val id: String?
    abstract val participant: ChatParticipant
    abstract val isSpeaking: Boolean
    abstract val hasVideo: Boolean
    abstract val view: View?

    val name: String
        get() = participant.displayName

    val avatar: Avatar
        get() = Avatar(participant.imageUrl)

    val isLocal: Boolean
        get() = this is PublisherStreamItem

    val isAnonymous: Boolean
        get() = participant is UnknownParticipant

    /** Only the local participant's own tile is pinned. */
    val isPinned: Boolean
        get() = isLocal

    fun hasPriority(): Boolean = participant.hasPriority()

    fun isSameAs(other: ChatItem): Boolean =
        javaClass == other.javaClass && id == other.id && name == other.name && avatar == other.avatar &&
            isSpeaking == other.isSpeaking && hasVideo == other.hasVideo && view === other.view
}

/** The local participant, publishing. */
class PublisherStreamItem(
    val publisher: PublisherKit,
    override val participant: ChatParticipant,
    override val isSpeaking: Boolean
) : ChatItem() {
    override val id: String? = publisher.stream?.streamId
    override val hasVideo: Boolean = publisher.publishVideo
    override val view: View?
        get() = publisher.view

    override fun toString() = "PublisherStreamItem($id, $participant)"
}

/** A remote participant's stream; its video shows once it is subscribed to. */
class SubscriberStreamItem(
    val subscriber: Subscriber,
    override val participant: ChatParticipant,
    override val isSpeaking: Boolean
) : ChatItem() {
    override val id: String? = subscriber.stream?.streamId
    override val hasVideo: Boolean = subscriber.stream?.hasVideo() == true && subscriber.subscribeToVideo
    override val view: View?
        get() = subscriber.view

    override fun toString() = "SubscriberStreamItem($id, $participant)"
}

/** A remote participant who is connected but publishes no stream (yet). */
class PendingConnectionItem(
    val connection: Connection,
    override val participant: ChatParticipant
) : ChatItem() {
    override val id: String? = connection.connectionId
    override val isSpeaking: Boolean = false
    override val hasVideo: Boolean = false
    override val view: View? = null

    override fun toString() = "PendingConnectionItem($id, $participant)"
}
