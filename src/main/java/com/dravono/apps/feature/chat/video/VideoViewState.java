/*
 * Immutable snapshot of the call screen: connection status, shown stream items, participant
 * summary, local video and audio flags, moderated-stage flag and a message read by
 * getErrorMessage. A new snapshot replaces the whole state through copy or a constructor. equals
 * and hashCode cover all seven fields, so snapshots built from equal values and equal lists
 * compare equal.
 */
package com.dravono.apps.feature.chat.video;

import com.dravono.apps.core.ui.base.ViewState;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VideoViewState implements ViewState {
    private final ConnectionStatus connectionStatus;
    private final boolean hasAudio;
    private final boolean hasVideo;
    private final boolean isModeratedStage;
    private final List<ChatParticipant> participants;
    private final List<ChatItem> streams;
    private final String errorMessage;

    /**
     * Mask 127 sets every default: status IDLE, both lists empty, flags false, message null.
     */
    public VideoViewState() {
        this((ConnectionStatus) null, (List) null, (List) null, false, false, false, (String) null, 127, (DefaultConstructorMarker) null);
    }

    /**
     * Takes all seven values and reads none of this instance's fields, so callers must pass every
     * field they want to keep.
     */
    public final VideoViewState copy(ConnectionStatus connectionStatus, List<? extends ChatItem> streams, List<? extends ChatParticipant> participants, boolean hasVideo, boolean hasAudio, boolean isModeratedStage, String errorMessage) {
        return new VideoViewState(connectionStatus, streams, participants, hasVideo, hasAudio, isModeratedStage, errorMessage);
    }

    @Override
    public String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * Identity first, then field by field with Objects.equals; lists compare element by element,
     * so a rebuilt but equal stream list still matches.
     */
    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof VideoViewState) {
                VideoViewState other = (VideoViewState) o;
                if (Objects.equals(this.connectionStatus, other.connectionStatus) && Objects.equals(this.streams, other.streams)
                        && Objects.equals(this.participants, other.participants) && this.hasVideo == other.hasVideo
                        && this.hasAudio == other.hasAudio && this.isModeratedStage == other.isModeratedStage
                        && Objects.equals(getErrorMessage(), other.getErrorMessage())) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final ConnectionStatus getConnectionStatus() {
        return this.connectionStatus;
    }

    public final boolean getHasAudio() {
        return this.hasAudio;
    }

    public final boolean getHasVideo() {
        return this.hasVideo;
    }

    public final List<ChatParticipant> getParticipants() {
        return this.participants;
    }

    public final List<ChatItem> getStreams() {
        return this.streams;
    }

    /**
     * Combines fields in declaration order with a multiplier of 31, null fields counting 0 and
     * flags 1 or 0; the message hash is added last without multiplying, so the all-default state
     * hashes to IDLE's hash times 31 to the sixth.
     */
    @Override
    public int hashCode() {
        ConnectionStatus connectionStatus = this.connectionStatus;
        int errorHash = 0;
        int hashCode = (connectionStatus != null ? connectionStatus.hashCode() : 0) * 31;
        List<ChatItem> list = this.streams;
        int hashCode2 = (hashCode + (list != null ? list.hashCode() : 0)) * 31;
        List<ChatParticipant> list2 = this.participants;
        int hashCode3 = (hashCode2 + (list2 != null ? list2.hashCode() : 0)) * 31;
        int videoHash = (hashCode3 + (this.hasVideo ? 1 : 0)) * 31;
        int audioHash = (videoHash + (this.hasAudio ? 1 : 0)) * 31;
        int stageHash = (audioHash + (this.isModeratedStage ? 1 : 0)) * 31;
        String errorMessage = getErrorMessage();
        if (errorMessage != null) {
            errorHash = errorMessage.hashCode();
        }
        return stageHash + errorHash;
    }

    public final boolean isModeratedStage() {
        return this.isModeratedStage;
    }

    @Override
    public String toString() {
        // The label printed is VonageViewState, not the class name, which matters when searching
        // logs.
        return "VonageViewState(connectionStatus=" + this.connectionStatus + ", streams=" + this.streams + ", participants=" + this.participants + ", hasVideo=" + this.hasVideo + ", hasAudio=" + this.hasAudio + ", isModeratedStage=" + this.isModeratedStage + ", errorMessage=" + getErrorMessage() + ")";
    }

    /**
     * Lists are stored by reference; the casts only drop the wildcard, so a caller that later
     * changes a passed list changes this snapshot too.
     */
    public VideoViewState(ConnectionStatus connectionStatus, List<? extends ChatItem> streams, List<? extends ChatParticipant> participants, boolean hasVideo, boolean hasAudio, boolean isModeratedStage, String errorMessage) {
        this.connectionStatus = connectionStatus;
        this.streams = (List<ChatItem>) streams;
        this.participants = (List<ChatParticipant>) participants;
        this.hasVideo = hasVideo;
        this.hasAudio = hasAudio;
        this.isModeratedStage = isModeratedStage;
        this.errorMessage = errorMessage;
    }

    /**
     * Each set bit in defaultsMask replaces one argument in declaration order: 1 status to IDLE, 2
     * and 4 the two lists with emptyList(), 8, 16 and 32 the flags to false, 64 the error to null.
     * 127 sets all seven, e.g. 5 defaults only status and participants.
     */
    public VideoViewState(ConnectionStatus connectionStatus, List streams, List participants, boolean hasVideo, boolean hasAudio, boolean isModeratedStage, String errorMessage, int defaultsMask, DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? ConnectionStatus.IDLE : connectionStatus, (defaultsMask & 2) != 0 ? kotlin.collections.CollectionsKt.emptyList() : streams, (defaultsMask & 4) != 0 ? kotlin.collections.CollectionsKt.emptyList() : participants, (defaultsMask & 8) != 0 ? false : hasVideo, (defaultsMask & 16) != 0 ? false : hasAudio, (defaultsMask & 32) != 0 ? false : isModeratedStage, (defaultsMask & 64) != 0 ? null : errorMessage);
    }
}
