/*
 * Wraps a PlayerView in a recycler row that shows one VideoItem and lets the owning list control
 * its playback. The factory inflates the section_video layout and attaches the Callbacks. bind
 * loads the item's stream, reattaches those callbacks and applies the coloring. The other methods
 * forward pause, stop, release, mute and state queries straight to the PlayerView.
 */
package com.dravono.apps.android.ui.program.details.summary;

import android.view.View;
import android.view.ViewGroup;

import com.dravono.apps.android.atdmena.R;
import com.dravono.apps.android.ui.program.details.VideoItem;
import com.dravono.apps.core.ui.adapter.vh.VideoStream;
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder;
import com.dravono.apps.core.ui.model.PlayerType;
import com.dravono.apps.core.ui.utils.ViewUtils;
import com.dravono.apps.feature.videos.base.PlayerView;

import design.ui.app.core.theme.resources.coloring.Coloring;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VideoViewHolder extends BaseViewHolder<VideoItem> {

    /**
     * Shared factory instance; the marker constructor exists only so this static field can be
     * built.
     */
    public static final Factory FACTORY = new Factory(null);
    private final Callbacks callbacks;
    private final PlayerView playerView;

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final VideoViewHolder create(ViewGroup parent, Callbacks callbacks) {
            // Inflates section_video under parent and wraps the view together with the given
            // callbacks.
            return new VideoViewHolder(ViewUtils.inflate$default(parent, R.layout.section_video, false, 2, null), callbacks);
        }
    }

    public interface Callbacks extends com.dravono.apps.feature.videos.base.PlayerView.PlayerCallbacks {
    }

    public VideoViewHolder(View view, Callbacks callbacks) {
        super(view);
        this.callbacks = callbacks;
        // Looked up once, using the id from the com.dravono.apps.android resources rather than the
        // app's R.
        this.playerView = (PlayerView) view.findViewById(com.dravono.apps.android.R.id.playerView);
    }

    @Override
    public void bind(VideoItem videoItem, Coloring coloring) {
        super.bind(videoItem, coloring);
        // Each bind loads the new item's stream and id, so a recycled holder switches to the new
        // video; callbacks and coloring are set after loading.
        PlayerView.load$default(this.playerView, videoItem.getVideoStream(), videoItem.getVideoId(), false, false, 12, null);
        this.playerView.setCallbacks(this.callbacks);
        this.playerView.applyColoring(coloring);
    }

    public final void releasePlayer() {
        this.playerView.release();
    }

    public final PlayerType getPlayerType() {
        // Null until a stream has been loaded, and getPlayerType then returns null.
        VideoStream videoStream = this.playerView.getVideoStream();
        if (videoStream != null) {
            return videoStream.getPlayerType();
        }
        return null;
    }

    public final boolean isPlaying() {
        return this.playerView.isPlaying();
    }

    public final boolean isStreamStarted() {
        return this.playerView.getStreamStarted();
    }

    public final void pausePlayer() {
        this.playerView.onPause();
    }

    public final void setMuted(boolean muted) {
        this.playerView.setMuted(muted);
    }

    public final void stopPlayer() {
        this.playerView.stop();
    }
}
