/*
 * Robolectric tests of the chat message row: each test binds messages through a throwaway
 * RecyclerView adapter and reads back the rows it lays out. The adapter creates holders from
 * MessageViewHolder.FACTORY with one shared callbacks object, which appends each clicked user,
 * message or mention to clicks. A test can therefore fire several clicks and then compare the
 * whole list, in order. setUp must run before show, because the list needs a layout manager and a
 * window before it produces child rows.
 */
package com.dravono.apps.feature.chat.chatroom.message;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.AppGraph;
import com.dravono.apps.core.ui.utils.date.DateFormatter;
import com.dravono.apps.feature.chat.R;
import com.dravono.apps.feature.chat.chatroom.model.ChatMessage;
import com.dravono.apps.feature.chat.chatroom.model.Mention;

import design.ui.app.core.theme.resources.coloring.Coloring;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.threeten.bp.ZonedDateTime;

/** The chat message row. */
@RunWith(RobolectricTestRunner.class)
public class MessageViewHolderTest {

    private static final Mention LAYLA = new Mention("acc-layla", "Layla Haddad", null);
    private static final Mention OMAR = new Mention("acc-omar", "Omar Farouk", null);
    private static final ZonedDateTime DATE = ZonedDateTime.parse("2026-03-10T10:45:00+04:00");

    /**
     * Holds each callback argument in call order; JUnit makes a new test instance per test method,
     * so every test starts with an empty list.
     */
    private final List<Object> clicks = new ArrayList<>();
    private final MessageViewHolder.Callbacks callbacks = new MessageViewHolder.Callbacks() {
        @Override
        public void onUserClicked(Mention user) {
            clicks.add(user);
        }

        @Override
        public void onVoteClicked(ChatMessage item) {
            clicks.add(item);
        }

        @Override
        public void onMentionClicked(Mention mention) {
            clicks.add(mention);
        }
    };

    private RecyclerView list;

    @Before
    public void setUp() {
        // The list becomes the activity's content view so that it is attached and measured;
        // without a window the adapter would produce no child rows to read.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
    }

    @Test
    public void showsTheMessageAndReportsItsClicks() {
        ChatMessage message = new ChatMessage("m-1", LAYLA, DATE, "Great point @Omar Farouk!", Arrays.asList(OMAR), 3, true);
        View row = show(message).get(0);

        assertEquals("Layla Haddad", text(row, R.id.userName));
        // The expected date comes from the app's own DateFormatter, so the assertion holds for
        // whatever format that formatter produces.
        assertEquals(AppGraph.from(row.getContext()).get(DateFormatter.class).format(DATE), text(row, R.id.date));
        assertEquals("Great point @Omar Farouk!", text(row, R.id.messageText));
        assertEquals("3", text(row, R.id.voteButton));

        // Clicks are fired as vote, name, image, then the mention span, which is why the expected
        // list below reads message, author, author, mentioned user.
        row.findViewById(R.id.voteButton).performClick();
        row.findViewById(R.id.userName).performClick();
        row.findViewById(R.id.userImage).performClick();
        TextView messageText = row.findViewById(R.id.messageText);
        // The mention must be the only ClickableSpan over the whole text; its onClick is called
        // directly, since a span cannot be clicked like a view.
        ClickableSpan[] mentions = ((Spanned) messageText.getText()).getSpans(0, messageText.length(), ClickableSpan.class);
        assertEquals(1, mentions.length);
        mentions[0].onClick(messageText);

        assertEquals(Arrays.asList(message, LAYLA, LAYLA, OMAR), clicks);
    }

    @Test
    public void zeroVotesShowAnEmptyCountAndOnlyLaterRowsHaveASeparator() {
        List<View> rows = show(
                new ChatMessage("m-1", LAYLA, DATE, "Hello", new ArrayList<>(), 0, false),
                new ChatMessage("m-2", OMAR, DATE.plusMinutes(1), "Hi", new ArrayList<>(), 1, false));

        // A vote count of zero shows an empty label rather than "0", while a count of 1 shows "1".
        assertEquals("", text(rows.get(0), R.id.voteButton));
        assertEquals("1", text(rows.get(1), R.id.voteButton));
        // The separator depends on position: the first row hides it and the second row shows it.
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.separator).getVisibility());
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.separator).getVisibility());
    }

    /** The rows of the messages in a list, as the chat shows them. */
    private List<View> show(ChatMessage... messages) {
        Coloring coloring = new Coloring(Color.BLUE, Color.RED, Color.BLACK);
        list.setAdapter(new RecyclerView.Adapter<MessageViewHolder>() {
            @Override
            public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return MessageViewHolder.FACTORY.create(parent, callbacks);
            }

            @Override
            public void onBindViewHolder(MessageViewHolder holder, int position) {
                holder.bind(messages[position], coloring);
            }

            @Override
            public int getItemCount() {
                return messages.length;
            }
        });
        // Runs the pending main-thread work so the new adapter is laid out before the children are
        // counted.
        ShadowLooper.idleMainLooper();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        // Each message must have produced a row; with more messages than fit on the screen, the
        // linear layout would create fewer children and this check would fail.
        assertEquals(messages.length, rows.size());
        return rows;
    }

    /**
     * The view found by id is cast to TextView, so the id must name a TextView or a subclass such
     * as Button, or the cast throws.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
