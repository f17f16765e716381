// Stand-in for the unserved Vonage Video SDK (com.opentok.android): only the members the app calls.
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A call session without a network: connecting announces the remote participants that were given
 * for its session id (see addRemoteParticipant), publishing gives the local participant's
 * publisher a stream on the session's own connection. As in the SDK, the listeners hear of it
 * later on the main thread.
 */
public class Session {

    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);
    }

    public interface ConnectionListener {
        void onConnectionCreated(Session session, Connection connection);

        void onConnectionDestroyed(Session session, Connection connection);
    }

    public interface ReconnectionListener {
        void onReconnecting(Session session);

        void onReconnected(Session session);
    }

    public interface StreamPropertiesListener {
        void onStreamHasAudioChanged(Session session, Stream stream, boolean hasAudio);

        void onStreamHasVideoChanged(Session session, Stream stream, boolean hasVideo);
    }

    public static class Builder {
        private final String sessionId;

        public Builder(Context context, String apiKey, String sessionId) {
            this.sessionId = sessionId;
        }

        public Session build() {
            return new Session(sessionId);
        }
    }

    /** The remote connections given per session id, and the streams of those who publish. */
    private static final Map<String, List<Connection>> remoteConnections = new HashMap<>();
    private static final Map<String, List<Stream>> remoteStreams = new HashMap<>();

    /**
     * Gives the sessions with this id, from their next connect, a remote participant: a connection
     * with this data (as its token carries it) and, when publishing, its stream with video and
     * audio.
     */
    public static synchronized Connection addRemoteParticipant(String sessionId, String connectionData, boolean publishing) {
        List<Connection> connections = remoteConnections.computeIfAbsent(sessionId, id -> new ArrayList<>());
        Connection connection = new Connection(sessionId + "-connection-" + (connections.size() + 1), connectionData);
        connections.add(connection);
        if (publishing) {
            remoteStreams.computeIfAbsent(sessionId, id -> new ArrayList<>())
                    .add(new Stream(connection, connection.getConnectionId() + "-stream", true, true));
        }
        return connection;
    }

    private final String sessionId;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private SessionListener sessionListener;
    private ConnectionListener connectionListener;
    private ReconnectionListener reconnectionListener;
    private StreamPropertiesListener streamPropertiesListener;
    private Connection connection;

    Session(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionListener(SessionListener listener) {
        this.sessionListener = listener;
    }

    public void setConnectionListener(ConnectionListener listener) {
        this.connectionListener = listener;
    }

    public void setReconnectionListener(ReconnectionListener listener) {
        this.reconnectionListener = listener;
    }

    public void setStreamPropertiesListener(StreamPropertiesListener listener) {
        this.streamPropertiesListener = listener;
    }

    /** This device's own connection; null until connected. */
    public Connection getConnection() {
        return connection;
    }

    /** The token is not checked; the own connection carries no data. */
    public void connect(String token) {
        mainThread.post(() -> {
            connection = new Connection(sessionId + "-own-connection", "");
            sessionListener.onConnected(this);
            List<Connection> connections;
            List<Stream> streams;
            synchronized (Session.class) {
                connections = new ArrayList<>(remoteConnections.getOrDefault(sessionId, new ArrayList<>()));
                streams = new ArrayList<>(remoteStreams.getOrDefault(sessionId, new ArrayList<>()));
            }
            for (Connection remote : connections) {
                connectionListener.onConnectionCreated(this, remote);
            }
            for (Stream stream : streams) {
                sessionListener.onStreamReceived(this, stream);
            }
        });
    }

    public void disconnect() {
        mainThread.post(() -> {
            if (connection != null) {
                connection = null;
                sessionListener.onDisconnected(this);
            }
        });
    }

    public void publish(PublisherKit publisher) {
        mainThread.post(() -> {
            if (connection != null) {
                publisher.streamCreated(new Stream(connection, sessionId + "-own-stream", publisher.getPublishVideo(), true));
            }
        });
    }

    public void unpublish(PublisherKit publisher) {
        mainThread.post(publisher::streamDestroyed);
    }

    /** The stand-in's remote streams need no transport, so subscribing only keeps the subscriber. */
    public void subscribe(SubscriberKit subscriber) {
    }

    /** Pausing and resuming (the app going to and from the background) change nothing here. */
    public void onPause() {
    }

    public void onResume() {
    }
}
