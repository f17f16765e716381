package com.dravono.apps.feature.chat.video.grid;

import com.dravono.apps.feature.chat.video.VideoViewState;

/** The call screen's content (the video grid, or the participant grid of audio calls). */
public interface VideoRenderer {
    void render(VideoViewState state);
}
