package com.dravono.apps.feature.videos.base;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.dravono.apps.android.AppGraph;
import com.dravono.apps.core.ui.adapter.vh.VideoStream;

import design.ui.app.core.theme.resources.coloring.Coloring;
import shared.common.core.app.time.DateProvider;

/**
 * Plays an embedded video (YouTube, Vimeo or an iframe's page) in a web view, and holds the stream
 * it plays.
 */
public final class PlayerView extends FrameLayout {

    /** What the player tells the screen it is on. */
    public interface PlayerCallbacks {
    }

    private final WebView webView;
    private VideoStream videoStream;
    private String videoId;
    private PlayerCallbacks callbacks;
    private boolean playing;
    private boolean muted;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Loads the stream's player page, unless this video is loaded already; autoPlay starts it.
     */
    public void load(VideoStream videoStream, String videoId, boolean autoPlay, boolean muted) {
        if (videoId.equals(this.videoId)) {
            return;
        }
        this.videoStream = videoStream;
        this.videoId = videoId;
        this.muted = muted;
        this.playing = autoPlay && getStreamStarted();
        webView.loadUrl(embedUrl(videoStream, autoPlay, muted));
    }

    /**
     * Bits 4 and 8 of the mask leave autoPlay and muted at their defaults, false.
     */
    public static void load$default(PlayerView view, VideoStream videoStream, String videoId, boolean autoPlay, boolean muted, int mask, Object marker) {
        view.load(videoStream, videoId, (mask & 4) == 0 && autoPlay, (mask & 8) == 0 && muted);
    }

    private static String embedUrl(VideoStream stream, boolean autoPlay, boolean muted) {
        String flags = "autoplay=" + (autoPlay ? 1 : 0) + "&mute=" + (muted ? 1 : 0);
        switch (stream.getPlayerType()) {
            case YOUTUBE:
                return "https://www.youtube.com/embed/" + stream.getVideoId() + "?" + flags + "&origin=https://" + stream.getDomain();
            case VIMEO:
                return "https://player.vimeo.com/video/" + stream.getVideoId() + "?" + flags.replace("mute", "muted");
            default:
                return stream.getVideoId();
        }
    }

    public VideoStream getVideoStream() {
        return videoStream;
    }

    public void setCallbacks(PlayerCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void applyColoring(Coloring coloring) {
        webView.setBackgroundColor(coloring.getPrimaryColor());
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Whether the stream has begun: it has no start, or its start has passed. */
    public boolean getStreamStarted() {
        if (videoStream == null) {
            return false;
        }
        return videoStream.getStartsAt() == null
                || !videoStream.getStartsAt().isAfter(AppGraph.from(getContext()).get(DateProvider.class).now());
    }

    public void setMuted(boolean muted) {
        if (this.muted != muted && videoStream != null) {
            this.muted = muted;
            webView.loadUrl(embedUrl(videoStream, playing, muted));
        }
    }

    public void onPause() {
        playing = false;
        webView.onPause();
    }

    /** Stops the video: the player page is unloaded, so the next load starts afresh. */
    public void stop() {
        playing = false;
        videoId = null;
        webView.loadUrl("about:blank");
    }

    public void release() {
        stop();
        webView.destroy();
    }
}
