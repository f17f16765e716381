package com.dravono.apps.core.ui.adapter.vh;

import com.dravono.apps.core.ui.model.PlayerType;

import org.threeten.bp.ZonedDateTime;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A video to play: its id in the player (or the iframe's source), when it is available, the player
 * and the web domain the player is served for.
 */
public final class VideoStream {

    private final String videoId;
    private final ZonedDateTime startsAt;
    private final ZonedDateTime endsAt;
    private final boolean isLive;
    private final PlayerType playerType;
    private final String domain;
    private final boolean isPublic;

    public VideoStream(String videoId, ZonedDateTime startsAt, ZonedDateTime endsAt, boolean isLive, PlayerType playerType, String domain, boolean isPublic) {
        this.videoId = videoId;
        this.startsAt = startsAt;
        this.endsAt = endsAt;
        this.isLive = isLive;
        this.playerType = playerType;
        this.domain = domain;
        this.isPublic = isPublic;
    }

    /**
     * Bit 6 of the mask leaves isPublic at its default, true.
     */
    public VideoStream(String videoId, ZonedDateTime startsAt, ZonedDateTime endsAt, boolean isLive, PlayerType playerType, String domain, boolean isPublic, int mask, DefaultConstructorMarker marker) {
        this(videoId, startsAt, endsAt, isLive, playerType, domain, (mask & 64) != 0 ? true : isPublic);
    }

    public String getVideoId() {
        return videoId;
    }

    public ZonedDateTime getStartsAt() {
        return startsAt;
    }

    public ZonedDateTime getEndsAt() {
        return endsAt;
    }

    public boolean isLive() {
        return isLive;
    }

    public PlayerType getPlayerType() {
        return playerType;
    }

    public String getDomain() {
        return domain;
    }

    public boolean isPublic() {
        return isPublic;
    }

    /**
     * An embedded video's id (or iframe source) and the player it plays in, read from its type:
     * YouTube and Vimeo videos by name, any other as an iframe.
     */
    public static kotlin.Pair<String, PlayerType> fromEmbeddedVideo(com.dravono.apps.android.coreapi.fragment.EmbeddedVideoUnion video) {
        String type = video.get__typename();
        PlayerType playerType = type.contains("Youtube") ? PlayerType.YOUTUBE
                : type.contains("Vimeo") ? PlayerType.VIMEO : PlayerType.IFRAME;
        return new kotlin.Pair<>(video.getVideoId() != null ? video.getVideoId() : "", playerType);
    }
}
