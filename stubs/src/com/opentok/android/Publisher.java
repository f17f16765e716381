// Stand-in for the unserved Vonage Video SDK (com.opentok.android): only the members the app calls.
package com.opentok.android;

import android.content.Context;

public class Publisher extends PublisherKit {

    Publisher(Context context, boolean publishVideo) {
        super(context, publishVideo);
    }

    public static class Builder {
        private final Context context;
        private boolean videoTrack = true;

        public Builder(Context context) {
            this.context = context;
        }

        /** Whether the publisher sends video at all (false: audio only). */
        public Builder videoTrack(boolean videoTrack) {
            this.videoTrack = videoTrack;
            return this;
        }

        public Publisher build() {
            return new Publisher(context, videoTrack);
        }
    }
}
