// Stand-in for the unserved Vonage Video SDK (com.opentok.android): only the members the app calls.
package com.opentok.android;

/** The audio and video that one connection publishes. */
public final class Stream {

    private final Connection connection;
    private final String streamId;
    private final boolean hasVideo;
    private final boolean hasAudio;

    Stream(Connection connection, String streamId, boolean hasVideo, boolean hasAudio) {
        this.connection = connection;
        this.streamId = streamId;
        this.hasVideo = hasVideo;
        this.hasAudio = hasAudio;
    }

    public Connection getConnection() {
        return connection;
    }

    public String getStreamId() {
        return streamId;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public boolean hasAudio() {
        return hasAudio;
    }
}
