// Stand-in for the unserved Vonage Video SDK (com.opentok.android): only the members the app calls.
package com.opentok.android;

/** A participant's link to a session, with the data their token was made with. */
public final class Connection {

    private final String connectionId;
    private final String data;

    Connection(String connectionId, String data) {
        this.connectionId = connectionId;
        this.data = data;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public String getData() {
        return data;
    }
}
