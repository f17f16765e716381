/*
 * End-to-end Robolectric tests of the call screen on a 360 by 640 dp screen. Each test seeds a
 * session, starts the activity through one of its intent helpers and answers the permission
 * request by hand. It then settles the main looper and checks views, the call client taken from
 * the app graph, or whether the activity is finishing. The two static helpers are shared with
 * VideoPresenterTest: sessionWith seeds a fresh session id with remote participants, and settle
 * lets delayed main-thread work run. Tests that change the call after it starts call the client's
 * own callbacks directly, as the session would.
 */
package com.dravono.apps.feature.chat.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.AppGraph;
import com.dravono.apps.feature.chat.ChatIds;
import com.dravono.apps.feature.chat.R;
import com.dravono.apps.feature.chat.chatroom.model.CallRoom;
import com.dravono.apps.feature.chat.video.client.CallType;
import com.dravono.apps.feature.chat.video.client.VonageCallClient;
import com.google.android.flexbox.FlexboxLayout;
import com.opentok.android.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VonageVideoActivityTest {

    /**
     * Five names used as publishing remote participants; tests take prefixes of this list to size
     * the grid.
     */
    private static final List<String> SPEAKERS = Arrays.asList("Ada Lovelace", "Grace Hopper", "Alan Turing", "Edsger Dijkstra", "Barbara Liskov");

    private final Context context = RuntimeEnvironment.getApplication();

    /** A stand-in session with these remote participants, each publishing. */
    static String sessionWith(List<String> names) {
        // A random id for each call keeps participants added by one test out of every other test's
        // session.
        String sessionId = "session-" + UUID.randomUUID();
        for (String name : names) {
            // Each name serves as both id and display name inside hand-built JSON, so a name must
            // not contain quotes or backslashes.
            Session.addRemoteParticipant(sessionId, "{\"eventPerson\":{\"id\":\"" + name + "\",\"name\":\"" + name + "\",\"pictureUrl\":null}}", true);
        }
        return sessionId;
    }

    /** Lets the stand-in session's callbacks and the presenter's throttled layout passes run. */
    static void settle() {
        // Advances the main looper clock by three seconds in one-second steps, running each task
        // that falls due along the way.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private VonageVideoActivity start(Intent intent, boolean granted) {
        VonageVideoActivity activity = Robolectric.buildActivity(VonageVideoActivity.class, intent).setup().get();
        // The activity is built and set up first; the permission result is then delivered for all
        // three permissions at once, all granted or all denied, and settle lets the connection and
        // layout happen before the test looks.
        int result = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(250, new String[]{"internet", "camera", "audio"}, new int[]{result, result, result});
        settle();
        return activity;
    }

    private Intent intentFor(CallType type, String sessionId, boolean moderatedStage) {
        // The title "Roundtable" is fixed here and read back by the audio test as the action bar
        // title; only the call type, the session and the moderated-stage flag vary between tests.
        return VonageVideoActivity.Companion.createIntentWithConfig(context, new VonageVideoConfig("room-1", sessionId, "token", "api-key",
                type, "Roundtable", null, moderatedStage, Collections.emptyList()));
    }

    @Test
    public void joinsTheRoomShowsEveryoneAndLeavesOnEnd() {
        String sessionId = sessionWith(SPEAKERS);
        // A channel user whose last argument is false, so it joins without publishing and belongs
        // in the strip rather than the grid.
        Session.addRemoteParticipant(sessionId, "{\"channelUser\":{\"id\":\"u-1\",\"name\":\"Ken Thompson\",\"imageUrl\":null}}", false);
        VonageVideoActivity activity = start(VonageVideoActivity.Companion.createIntent(context,
                new CallRoom("room-1", sessionId, "token", "api-key", Collections.emptyList())), true);

        // The own tile (pinned) and five remote streams fill the grid; the one who publishes nothing is in the strip.
        FlexboxLayout grid = activity.findViewById(ChatIds.videoGrid);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(ChatIds.name)).getText().toString());
        }
        // The own tile comes first, then the publishers in the order they were added.
        List<String> expected = new ArrayList<>(Collections.singletonList("You"));
        expected.addAll(SPEAKERS);
        assertEquals(expected, names);
        RecyclerView strip = activity.findViewById(ChatIds.participantStrip);
        // The participant who publishes nothing is the strip's only item and is shown by initials.
        assertEquals(1, strip.getChildCount());
        TextView stripItem = (TextView) strip.getChildAt(0);
        assertEquals("KT", stripItem.getText().toString());
        // The calling group is expected to be gone once the call is up.
        assertEquals(View.GONE, activity.findViewById(ChatIds.callingGroup).getVisibility());

        // The strip opens the list of all seven participants.
        stripItem.performClick();
        settle();
        // The dialog is a child fragment of the fragment in the container, and the test expects it
        // to be first among that fragment's children. Its list counts the own tile, the five
        // publishers and the non-publisher: 7 in all.
        Fragment content = activity.getSupportFragmentManager().findFragmentById(ChatIds.fragmentContainer);
        ParticipantListDialog dialog = (ParticipantListDialog) content.getChildFragmentManager().getFragments().get(0);
        assertEquals(7, ((RecyclerView) dialog.findCachedViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // Ending the call both finishes the activity and clears the client's session.
        activity.findViewById(ChatIds.endButton).performClick();
        settle();
        assertTrue(activity.isFinishing());
        assertNull(AppGraph.from(context).get(VonageCallClient.class).getSession());
    }

    @Test
    public void theButtonsFlipTheCameraMuteAndTurnOffTheVideoWhileStillPublishing() {
        VonageVideoActivity activity = start(intentFor(CallType.VIDEO_CALL, sessionWith(SPEAKERS.subList(0, 1)), false), true);
        VonageCallClient client = AppGraph.from(context).get(VonageCallClient.class);

        // Flipping the camera must keep the publisher in place rather than drop it.
        activity.findViewById(ChatIds.flipButton).performClick();
        settle();
        assertNotNull(client.getPublisher());

        // Mute and video-off act on the same publisher: it keeps publishing, with the audio and
        // video flags false, both buttons become activated, and flip is disabled while video is
        // off.
        activity.findViewById(ChatIds.muteButton).performClick();
        activity.findViewById(ChatIds.disableVideoButton).performClick();
        settle();
        assertFalse(client.getPublisher().getPublishAudio());
        assertFalse(client.getPublisher().getPublishVideo());
        assertTrue(activity.findViewById(ChatIds.muteButton).isActivated());
        assertTrue(activity.findViewById(ChatIds.disableVideoButton).isActivated());
        assertFalse(activity.findViewById(ChatIds.flipButton).isEnabled());
    }

    @Test
    public void deniedPermissionClosesWithoutConnecting() {
        // With every permission denied, the activity finishes and no session is ever opened.
        VonageVideoActivity activity = start(intentFor(CallType.VIDEO_CALL, sessionWith(SPEAKERS), false), false);

        assertTrue(activity.isFinishing());
        assertNull(AppGraph.from(context).get(VonageCallClient.class).getSession());
    }

    @Test
    public void audioRoundtableShowsTheParticipantGridWithoutVideoButtons() {
        // Two remote publishers plus the own tile make the 3 grid items; the audio call type hides
        // the two video-only buttons but keeps mute.
        VonageVideoActivity activity = start(intentFor(CallType.ROUNDTABLE_AUDIO, sessionWith(SPEAKERS.subList(0, 2)), false), true);

        RecyclerView grid = activity.findViewById(ChatIds.participantGrid);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Roundtable", activity.getSupportActionBar().getTitle());
        assertEquals(View.GONE, activity.findViewById(ChatIds.disableVideoButton).getVisibility());
        assertEquals(View.GONE, activity.findViewById(ChatIds.flipButton).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(ChatIds.muteButton).getVisibility());
    }

    @Test
    public void moderatedStageShowsTheNotSupportedMessageAndOnlyListens() {
        // Moderated stage with one remote publisher: the grid holds only that tile, because the
        // user only listens and gets no own tile; mute and video-off are hidden, while end stays.
        VonageVideoActivity activity = start(intentFor(CallType.ROUNDTABLE, sessionWith(SPEAKERS.subList(0, 1)), true), true);

        assertEquals(View.VISIBLE, activity.findViewById(ChatIds.notSupportedMessage).getVisibility());
        assertEquals(1, ((FlexboxLayout) activity.findViewById(ChatIds.videoGrid)).getChildCount());
        assertEquals(View.GONE, activity.findViewById(ChatIds.muteButton).getVisibility());
        assertEquals(View.GONE, activity.findViewById(ChatIds.disableVideoButton).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(ChatIds.endButton).getVisibility());
    }

    @Test
    public void reconnectingShowsItsMessageUntilReconnected() {
        VonageVideoActivity activity = start(intentFor(CallType.VIDEO_CALL, sessionWith(SPEAKERS.subList(0, 1)), false), true);
        VonageCallClient client = AppGraph.from(context).get(VonageCallClient.class);
        // The message view is fetched once, and its visibility is then tracked across the two
        // callbacks.
        View message = activity.findViewById(ChatIds.reconnectingMessage);
        assertEquals(View.GONE, message.getVisibility());

        // The client's callbacks are called with its own session, and after each settle the view
        // follows the new state.
        client.onReconnecting(client.getSession());
        settle();
        assertEquals(View.VISIBLE, message.getVisibility());

        client.onReconnected(client.getSession());
        settle();
        assertEquals(View.GONE, message.getVisibility());
    }
}
