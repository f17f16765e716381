// Stand-in for the unserved Vonage Video SDK (com.opentok.android): only the members the app calls.
package com.opentok.android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * The local participant's camera and microphone. Its view is a plain coloured view standing for
 * the camera picture; the session gives it its stream once published.
 */
public class PublisherKit {

    public interface PublisherListener {
        void onStreamCreated(PublisherKit publisher, Stream stream);

        void onStreamDestroyed(PublisherKit publisher, Stream stream);
    }

    private final Context context;
    private boolean publishVideo;
    private boolean publishAudio = true;
    private PublisherListener listener;
    private Stream stream;
    private View view;

    PublisherKit(Context context, boolean publishVideo) {
        this.context = context;
        this.publishVideo = publishVideo;
    }

    public void setPublisherListener(PublisherListener listener) {
        this.listener = listener;
    }

    public Stream getStream() {
        return stream;
    }

    public boolean getPublishVideo() {
        return publishVideo;
    }

    public boolean getPublishAudio() {
        return publishAudio;
    }

    public void setPublishVideo(boolean publishVideo) {
        this.publishVideo = publishVideo;
    }

    public void setPublishAudio(boolean publishAudio) {
        this.publishAudio = publishAudio;
    }

    public View getView() {
        if (view == null) {
            view = new View(context);
            view.setBackgroundColor(Color.rgb(69, 90, 100));
        }
        return view;
    }

    void streamCreated(Stream stream) {
        this.stream = stream;
        if (listener != null) {
            listener.onStreamCreated(this, stream);
        }
    }

    void streamDestroyed() {
        Stream destroyed = stream;
        stream = null;
        if (destroyed != null && listener != null) {
            listener.onStreamDestroyed(this, destroyed);
        }
    }
}
