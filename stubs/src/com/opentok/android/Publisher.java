// Stand-in for the unserved Vonage Video SDK (com.opentok.android): only the members the app calls.
package com.opentok.android;

import android.content.Context;
import android.graphics.Color;

public class Publisher extends PublisherKit {

    private boolean backCamera;

    Publisher(Context context, boolean publishVideo) {
        super(context, publishVideo);
    }

    /** Switches to the device's other camera; the stand-in picture takes that camera's colour. */
    public void cycleCamera() {
        backCamera = !backCamera;
        getView().setBackgroundColor(backCamera ? Color.rgb(38, 50, 56) : Color.rgb(69, 90, 100));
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
