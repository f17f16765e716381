/*
 * Robolectric tests of how VideoPresenter arranges a call. Each test seeds a session of remote
 * participants, takes a presenter from the app graph's view-model factory, binds it to a
 * VideoCommunicator and a config, connects, and settles the main looper before reading getState.
 * The helpers sessionWith and settle are shared with VonageVideoActivityTest. The ordering test
 * also calls the call client's audio-level callback by hand to move the focus.
 */
package com.dravono.apps.feature.chat.video;

import static com.dravono.apps.feature.chat.video.VonageVideoActivityTest.sessionWith;
import static com.dravono.apps.feature.chat.video.VonageVideoActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dravono.apps.android.AppGraph;
import com.dravono.apps.feature.chat.video.client.CallType;
import com.dravono.apps.feature.chat.video.client.VonageCallClient;
import com.opentok.android.Session;
import com.opentok.android.Subscriber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPresenterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final VideoCommunicator communicator = new VideoCommunicator();

    /**
     * bind must come before connect, and settle after it, because the state is read only once the
     * delayed main-thread work has run.
     */
    private VideoPresenter connectedPresenter(CallType type, String sessionId) {
        VideoPresenter presenter = AppGraph.from(context).viewModelFactory.create(VideoPresenter.class);
        presenter.bind(communicator, new VonageVideoConfig("room-1", sessionId, "token", "api-key", type, null, null, false,
                Collections.emptyList()));
        presenter.connect();
        settle();
        return presenter;
    }

    /**
     * Forty publishing guests; counting the own tile as well, the tests expect 41 items.
     */
    private static String crowd() {
        List<String> names = new ArrayList<>();
        for (int i = 1; i <= 40; i++) {
            names.add("Guest " + i);
        }
        return sessionWith(names);
    }

    @Test
    public void videoCallShowsSixStreamsOrOneInCompactModeAndCountsTheRest() {
        VideoPresenter presenter = connectedPresenter(CallType.VIDEO_CALL, crowd());

        // 41 items: 6 shown, the next 31 in the strip, and a highlighted item for the 4 left.
        VideoViewState state = presenter.getState();
        assertEquals(6, state.getStreams().size());
        assertEquals(32, state.getParticipants().size());
        assertEquals(new HighlightedItem(41, 37), state.getParticipants().get(31));
        assertEquals("+4", state.getParticipants().get(31).getText());
        assertEquals(41, communicator.observeParticipants().blockingFirst().size());

        // Compact mode leaves a single stream, so the same 31 strip items give 1 + 31 = 32 placed,
        // and the highlighted item carries 32 instead of 37.
        presenter.setCompactMode(true);
        settle();
        state = presenter.getState();
        assertEquals(1, state.getStreams().size());
        assertEquals(new HighlightedItem(41, 32), state.getParticipants().get(31));
    }

    @Test
    public void audioRoundtableShowsEveryStream() {
        // An audio roundtable has no video and no cap on streams: all 41 items are streams, and no
        // highlighted overflow item appears among the participants.
        VideoViewState state = connectedPresenter(CallType.ROUNDTABLE_AUDIO, crowd()).getState();

        assertEquals(41, state.getStreams().size());
        assertFalse(state.getHasVideo());
        for (ChatParticipant participant : state.getParticipants()) {
            assertFalse(participant instanceof HighlightedItem);
        }
    }

    @Test
    public void ordersFocusedThenSpeakersThenOwnTileThenSubscribersThenPending() {
        String sessionId = sessionWith(Collections.singletonList("Plain Paul"));
        // The first extra participant carries the speaker flag, the second publishes plainly, and
        // the third has false as its last argument, so it publishes nothing and stays a pending
        // connection.
        Session.addRemoteParticipant(sessionId, "{\"eventPerson\":{\"id\":\"p-2\",\"name\":\"Sam Speaker\",\"pictureUrl\":null,\"isSpeaker\":true}}", true);
        Session.addRemoteParticipant(sessionId, "{\"eventPerson\":{\"id\":\"p-3\",\"name\":\"Tess Talker\",\"pictureUrl\":null}}", true);
        Session.addRemoteParticipant(sessionId, "{\"channelUser\":{\"id\":\"u-4\",\"name\":\"Pat Pending\",\"imageUrl\":null}}", false);
        VideoPresenter presenter = connectedPresenter(CallType.VIDEO_CALL, sessionId);
        VonageCallClient client = AppGraph.from(context).get(VonageCallClient.class);

        // Expected order: the speaker-flagged participant, the own tile (shown as "?"), the plain
        // publishers in the order they were added, then the one that publishes nothing.
        assertEquals(Arrays.asList("Sam Speaker", "?", "Plain Paul", "Tess Talker", "Pat Pending"), names(presenter));

        // Tess starts speaking: her stream is focused and comes first.
        Subscriber tess = client.getSubscribers().get(2);
        client.onAudioLevelUpdated(tess, 0.5f);
        settle();
        assertEquals(Arrays.asList("Tess Talker", "Sam Speaker", "?", "Plain Paul", "Pat Pending"), names(presenter));
        List<ChatItem> streams = presenter.getState().getStreams();
        assertTrue(streams.get(0).isSpeaking());
        // Positions after the focus moves: speaking participant 0, speaker 1, own tile 2, plain
        // subscriber 3, pending connection 4.
        assertTrue(streams.get(2) instanceof PublisherStreamItem);
        assertTrue(streams.get(4) instanceof PendingConnectionItem);

        // Quiet again, she keeps the focus.
        client.onAudioLevelUpdated(tess, 0f);
        settle();
        // The speaking flag follows the latest audio level, while the focus stays with the
        // participant who last spoke.
        assertFalse(presenter.getState().getStreams().get(0).isSpeaking());
        assertEquals("Tess Talker", presenter.getState().getStreams().get(0).getName());
    }

    /**
     * Collects stream names in display order so a whole ordering can be compared in one assertion.
     */
    private static List<String> names(VideoPresenter presenter) {
        List<String> names = new ArrayList<>();
        for (ChatItem item : presenter.getState().getStreams()) {
            names.add(item.getName());
        }
        return names;
    }
}
