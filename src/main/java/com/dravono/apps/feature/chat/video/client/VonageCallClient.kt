package com.dravono.apps.feature.chat.video.client

import android.content.Context
import com.dravono.apps.feature.chat.video.ChatParticipant
import com.dravono.apps.feature.chat.video.ConnectionStatus
import com.dravono.apps.feature.chat.video.EventParticipant
import com.dravono.apps.feature.chat.video.UnknownParticipant
import com.dravono.apps.feature.chat.video.VonageVideoConfig
import com.opentok.android.Connection
import com.opentok.android.Publisher
import com.opentok.android.PublisherKit
import com.opentok.android.Session
import com.opentok.android.Stream
import com.opentok.android.Subscriber
import com.opentok.android.SubscriberKit
import org.json.JSONException
import org.json.JSONObject

/**
 * One call over the Vonage video SDK: connects to the configured session, publishes the local
 * participant (not on a moderated stage, and without video in audio roundtables), subscribes to
 * every remote stream (video off until the screen shows it) and tells its listener what changed.
 * The remote participant who spoke last is the focused stream.
 */
class VonageCallClient(private val context: Context) : Session.SessionListener, Session.ConnectionListener,
    Session.ReconnectionListener, Session.StreamPropertiesListener, PublisherKit.PublisherListener,
    SubscriberKit.AudioLevelListener {

    interface Listener {
        fun onActiveSpeakerChanged(activeSpeakerId: String?)
        fun onConnectionStatusChanged(status: ConnectionStatus)
        fun onConnectionsChanged(publisher: Publisher?, connections: Set<@JvmSuppressWildcards Connection>, subscribers: Set<Subscriber>)
        fun onRefreshRequested()
        fun onStreamUpdated(streamId: String, hasVideo: Boolean, hasAudio: Boolean)
    }

    var listener: Listener? = null
    lateinit var config: VonageVideoConfig

    var session: Session? = null
        private set
    var publisher: Publisher? = null
        private set
    var focusedStreamId: String? = null
        private set

    /** Remote subscribers by stream id, and the remote connections, in the order they came. */
    private val subscriberByStream = LinkedHashMap<String, Subscriber>()
    private val remoteConnections = LinkedHashSet<Connection>()
    private val speakingStreams = HashSet<String>()

    val subscribers: List<Subscriber>
        get() = subscriberByStream.values.toList()

    val connections: Set<Connection>
        get() = remoteConnections.toSet()

    /** The participant of the own connection, once the publisher has its stream. */
    val localParticipant: ChatParticipant?
        get() {
            val stream = publisher?.stream ?: return null
            val data = getConnectionData(stream.connection)
            return data.eventPerson?.let(::EventParticipant) ?: data.channelUser?.toChatParticipant()
                ?: UnknownParticipant("?")
        }

    fun configure(config: VonageVideoConfig) {
        this.config = config
    }

    /** Connects once; a client with a session keeps it until it is left. */
    fun connect() {
        if (session != null) return
        val session = Session.Builder(context, config.apiKey, config.sessionId).build()
        session.setSessionListener(this)
        session.setConnectionListener(this)
        session.setReconnectionListener(this)
        session.setStreamPropertiesListener(this)
        this.session = session
        session.connect(config.vonageToken)
    }

    fun leaveSession() {
        session?.disconnect()
    }

    fun pause() {
        session?.onPause()
    }

    fun resume() {
        session?.onResume()
    }

    /** Publishes the local participant once connected, unless already publishing or on a moderated stage. */
    fun startPublishing() {
        val session = session ?: return
        if (publisher != null || session.connection == null || config.isModeratedStage) return
        val publisher = Publisher.Builder(context)
            .videoTrack(config.type != CallType.ROUNDTABLE_AUDIO)
            .build()
        publisher.setPublisherListener(this)
        this.publisher = publisher
        session.publish(publisher)
    }

    fun stopPublishing() {
        val publisher = publisher ?: return
        this.publisher = null
        session?.unpublish(publisher)
    }

    /** Turns the own camera's picture, or microphone, on or off while publishing. */
    fun toggleVideo() {
        publisher?.let { it.publishVideo = !it.publishVideo }
    }

    fun toggleAudio() {
        publisher?.let { it.publishAudio = !it.publishAudio }
    }

    fun swapCamera() {
        publisher?.cycleCamera()
    }

    fun isSpeaking(stream: Stream?): Boolean = stream != null && stream.streamId in speakingStreams

    /**
     * Reads the connection's data, JSON made with the token:
     * `{"eventPerson": {"id", "name", "pictureUrl", "isSpeaker"}}` or
     * `{"channelUser": {"id", "name", "imageUrl"}}`. Other data names no one.
     */
    fun getConnectionData(connection: Connection): ConnectionData {
        val json = try {
            JSONObject(connection.data ?: "")
        } catch (e: JSONException) {
            return ConnectionData(null, null)
        }
        val person = json.optJSONObject("eventPerson")?.let {
            EventPersonData(it.getString("id"), it.getString("name"), it.stringOrNull("pictureUrl"), it.optBoolean("isSpeaker"))
        }
        val user = json.optJSONObject("channelUser")?.let {
            ChannelUser(it.getString("id"), it.getString("name"), it.stringOrNull("imageUrl"))
        }
        return ConnectionData(person, user)
    }

    private fun JSONObject.stringOrNull(name: String): String? = if (isNull(name)) null else getString(name)

    private fun setStatus(status: ConnectionStatus) {
        listener?.onConnectionStatusChanged(status)
    }

    private fun notifyConnectionsChanged() {
        listener?.onConnectionsChanged(publisher, connections, subscriberByStream.values.toSet())
    }

    override fun onConnected(session: Session) {
        setStatus(ConnectionStatus.CONNECTED)
        startPublishing()
    }

    /** The call is over: everything it held is dropped. */
    override fun onDisconnected(session: Session) {
        this.session = null
        publisher = null
        subscriberByStream.clear()
        remoteConnections.clear()
        speakingStreams.clear()
        focusedStreamId = null
        setStatus(ConnectionStatus.TERMINATED)
    }

    override fun onStreamReceived(session: Session, stream: Stream) {
        val subscriber = Subscriber.Builder(context, stream).build()
        subscriber.subscribeToVideo = false
        subscriber.setAudioLevelListener(this)
        session.subscribe(subscriber)
        subscriberByStream[stream.streamId] = subscriber
        notifyConnectionsChanged()
    }

    override fun onStreamDropped(session: Session, stream: Stream) {
        subscriberByStream.remove(stream.streamId)
        speakingStreams.remove(stream.streamId)
        if (focusedStreamId == stream.streamId) focusedStreamId = null
        notifyConnectionsChanged()
    }

    override fun onConnectionCreated(session: Session, connection: Connection) {
        if (connection != session.connection) remoteConnections.add(connection)
        notifyConnectionsChanged()
    }

    override fun onConnectionDestroyed(session: Session, connection: Connection) {
        remoteConnections.remove(connection)
        notifyConnectionsChanged()
    }

    override fun onReconnecting(session: Session) = setStatus(ConnectionStatus.RECONNECTING)

    override fun onReconnected(session: Session) = setStatus(ConnectionStatus.CONNECTED)

    override fun onStreamHasAudioChanged(session: Session, stream: Stream, hasAudio: Boolean) {
        listener?.onStreamUpdated(stream.streamId, stream.hasVideo(), hasAudio)
    }

    override fun onStreamHasVideoChanged(session: Session, stream: Stream, hasVideo: Boolean) {
        listener?.onStreamUpdated(stream.streamId, hasVideo, stream.hasAudio())
    }

    override fun onStreamCreated(publisher: PublisherKit, stream: Stream) {
        listener?.onRefreshRequested()
    }

    override fun onStreamDestroyed(publisher: PublisherKit, stream: Stream) {
        listener?.onRefreshRequested()
    }

    /** A subscriber speaks from SPEAKING_LEVEL on; the one who starts speaking becomes the focused stream. */
    override fun onAudioLevelUpdated(subscriber: SubscriberKit, audioLevel: Float) {
        val streamId = subscriber.stream?.streamId ?: return
        val speaking = audioLevel >= SPEAKING_LEVEL
        if (speaking == streamId in speakingStreams) return
        if (speaking) {
            speakingStreams.add(streamId)
            focusedStreamId = streamId
        } else {
            speakingStreams.remove(streamId)
        }
        listener?.onActiveSpeakerChanged(if (speaking) streamId else speakingStreams.firstOrNull())
    }

    private companion object {
        const val SPEAKING_LEVEL = 0.1f
    }
}
