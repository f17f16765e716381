/*
 * Serializable value holding what joining a call session needs: room id, session id, token, API
 * key, call type, optional title and background image, moderated-stage flag and room participants.
 * fromCallRoom builds a plain video call from a room with title and background null and moderated
 * stage off. equals, hashCode and toString cover all nine fields. Java serialization of an
 * instance needs the stored participant list and its elements to be serializable.
 */
package com.dravono.apps.feature.chat.video;

import com.dravono.apps.feature.chat.chatroom.model.CallRoom;
import com.dravono.apps.feature.chat.chatroom.model.RoomParticipant;
import com.dravono.apps.feature.chat.video.client.CallType;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public final class VonageVideoConfig implements Serializable {
    /**
     * Holds the factory; the static fromCallRoom below forwards to it.
     */
    public static final Companion Companion = new Companion();
    private final String apiKey;
    private final String backgroundImage;
    private final String callRoomId;
    private final boolean isModeratedStage;
    private final List<RoomParticipant> participants;
    private final String sessionId;
    private final String title;
    /**
     * Read by the presenter to decide how many streams to show, all of them for roundtable audio.
     */
    private final CallType type;
    private final String vonageToken;

    public static final class Companion {
        private Companion() {
        }

        public final VonageVideoConfig fromCallRoom(CallRoom callRoom) {
            // Arguments are positional in constructor order; the two nulls fill title and
            // background image, and false is the moderated-stage flag.
            return new VonageVideoConfig(callRoom.getId(), callRoom.getSessionId(), callRoom.getVonageToken(), callRoom.getApiKey(), CallType.VIDEO_CALL, null, null, false, callRoom.getParticipants());
        }
    }

    /** The companion's fromCallRoom, as a static member for Kotlin callers. */
    public static VonageVideoConfig fromCallRoom(CallRoom callRoom) {
        return Companion.fromCallRoom(callRoom);
    }

    /**
     * The participant list is kept by reference and the cast only drops the wildcard, so later
     * changes to the passed list show through equals and hashCode.
     */
    public VonageVideoConfig(String callRoomId, String sessionId, String vonageToken, String apiKey, CallType type, String title, String backgroundImage, boolean isModeratedStage, List<? extends RoomParticipant> participants) {
        this.callRoomId = callRoomId;
        this.sessionId = sessionId;
        this.vonageToken = vonageToken;
        this.apiKey = apiKey;
        this.type = type;
        this.title = title;
        this.backgroundImage = backgroundImage;
        this.isModeratedStage = isModeratedStage;
        this.participants = (List<RoomParticipant>) participants;
    }

    public final String getApiKey() {
        return this.apiKey;
    }

    public final String getBackgroundImage() {
        return this.backgroundImage;
    }

    public final String getCallRoomId() {
        return this.callRoomId;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Identity first, then all nine fields with Objects.equals, the participant list compared
     * element by element.
     */
    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof VonageVideoConfig) {
                VonageVideoConfig other = (VonageVideoConfig) o;
                if (Objects.equals(this.callRoomId, other.callRoomId) && Objects.equals(this.sessionId, other.sessionId)
                        && Objects.equals(this.vonageToken, other.vonageToken) && Objects.equals(this.apiKey, other.apiKey)
                        && Objects.equals(this.type, other.type) && Objects.equals(this.title, other.title)
                        && Objects.equals(this.backgroundImage, other.backgroundImage) && this.isModeratedStage == other.isModeratedStage
                        && Objects.equals(this.participants, other.participants)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final CallType getType() {
        return this.type;
    }

    public final String getVonageToken() {
        return this.vonageToken;
    }

    public final boolean isModeratedStage() {
        return this.isModeratedStage;
    }

    /**
     * Folds fields in declaration order with a multiplier of 31, nulls and false counting 0, so a
     * config with every field null or false hashes to 0; reordering the lines changes every hash.
     */
    @Override
    public int hashCode() {
        int result = this.callRoomId != null ? this.callRoomId.hashCode() : 0;
        result = result * 31 + (this.sessionId != null ? this.sessionId.hashCode() : 0);
        result = result * 31 + (this.vonageToken != null ? this.vonageToken.hashCode() : 0);
        result = result * 31 + (this.apiKey != null ? this.apiKey.hashCode() : 0);
        result = result * 31 + (this.type != null ? this.type.hashCode() : 0);
        result = result * 31 + (this.title != null ? this.title.hashCode() : 0);
        result = result * 31 + (this.backgroundImage != null ? this.backgroundImage.hashCode() : 0);
        result = result * 31 + (this.isModeratedStage ? 1 : 0);
        result = result * 31 + (this.participants != null ? this.participants.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "VonageVideoConfig(callRoomId=" + this.callRoomId + ", sessionId=" + this.sessionId + ", vonageToken=" + this.vonageToken + ", apiKey=" + this.apiKey + ", type=" + this.type + ", title=" + this.title + ", backgroundImage=" + this.backgroundImage + ", isModeratedStage=" + this.isModeratedStage + ", participants=" + this.participants + ")";
    }
}
