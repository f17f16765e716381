package com.dravono.apps.feature.chat.video;

import com.jakewharton.rxrelay3.BehaviorRelay;

import java.util.Collections;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

/**
 * Hands the call's participants from the call screen's presenter to the participant list, which
 * may open later: observers get the latest list at once.
 */
public class VideoCommunicator {

    private final BehaviorRelay<List<ChatParticipant>> participants = BehaviorRelay.createDefault(Collections.emptyList());

    public void updateParticipants(List<ChatParticipant> participants) {
        this.participants.accept(participants);
    }

    public Observable<List<ChatParticipant>> observeParticipants() {
        return participants;
    }
}
