/*
 * Exercises a live chat channel's details screen and its presenter against the app's stub data.
 * Each test sets a same-thread IO scheduler on the shared AppGraph. It then either hosts
 * ChatDetailsFragment in a bare activity or creates LiveChatDetailPresenter straight from the
 * graph's view-model factory. Tests check the rendered texts, bookmarking and opening a session
 * from its row, and what the state holds when the channel is unknown, the channel data lacks a
 * name, or every API call fails. Repositories that a test replaces are registered before the
 * presenter is created, because that is when the presenter takes them from the graph.
 */
package com.dravono.apps.feature.chat.chatroom.detail.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.AppGraph;
import com.dravono.apps.android.atdmena.R;
import com.dravono.apps.android.ui.program.details.ProgramCarouselActivity;
import com.dravono.apps.core.data.ChatsRepository;
import com.dravono.apps.core.data.EventsRepository;
import com.dravono.apps.core.data.remote.CoreApi;
import com.dravono.apps.core.ui.adapter.program.Program;
import com.dravono.apps.core.ui.base.SchedulerProvider;
import com.dravono.apps.core.ui.utils.SparkButton;
import com.dravono.apps.feature.chat.chatroom.model.ChatRoomConstants;
import com.dravono.apps.feature.chat.chatroom.model.ProgramSectionItem;

import eventapi.stub.StubCoreApi;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A chat channel's details with its sessions, bookmarking one and opening one. */
@RunWith(RobolectricTestRunner.class)
public class ChatDetailsFragmentTest {

    /**
     * A channel present in the stub seed; the name-removal test relies on it being the seed's
     * first chat channel.
     */
    private static final String CHANNEL_ID = "chan-learning-tech";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Trampoline makes repository work run on the calling thread, so a single idle of the main
        // looper is enough to settle the state.
        AppGraph.from(app).register(SchedulerProvider.class, new SchedulerProvider() {
            @Override
            public Scheduler getIoScheduler() {
                return Schedulers.trampoline();
            }
        });
    }

    @Test
    public void showsTheChannelAndItsSessionsAndBookmarksAndOpensOne() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatDetailsFragment fragment = new ChatDetailsFragment();
        fragment.setArguments(new ChatDetailsArgs(CHANNEL_ID).toBundle());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();

        // Only TextViews that are shown count, so this checks what is actually visible on screen.
        List<String> texts = texts(fragment.requireView());
        // The collected texts become the failure message, so a mismatch shows what the screen did
        // contain.
        assertTrue(texts.toString(), texts.contains("Learning technology"));
        assertTrue(texts.contains("Future of Work Summit 2026"));
        assertTrue(texts.contains("Talk about AI, analytics and VR in learning with the speakers of the Learning Technology track."));
        assertTrue(texts.contains("Hands-on: building microlearning with AI"));
        assertTrue(texts.contains("Virtual reality for safety training"));

        // s-02 is not bookmarked in the seed: its attend button bookmarks it.
        SparkButton attend = row(fragment, "Hands-on: building microlearning with AI").findViewById(R.id.attend_button);
        assertFalse(attend.isChecked());
        attend.performClick();
        ShadowLooper.idleMainLooper();

        // Looked up again after the click because the nested list may have rebound its rows when
        // the state changed.
        View row = row(fragment, "Hands-on: building microlearning with AI");
        assertTrue(((SparkButton) row.findViewById(R.id.attend_button)).isChecked());
        // Both the button and the presenter's own Program must agree that the session is now
        // bookmarked.
        assertTrue(program(fragment.getPresenter(), "s-02").isBookmarked());

        // Clicking the row itself, not the button, starts the program carousel activity.
        row.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProgramCarouselActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void aBookmarkElsewhereReachesTheSessionsUntilThePresenterIsGone() {
        ViewModelStore store = new ViewModelStore();
        // A private ViewModelStore lets store.clear end the presenter's lifecycle without any
        // fragment.
        LiveChatDetailPresenter presenter = new ViewModelProvider(store, AppGraph.from(app).viewModelFactory).get(LiveChatDetailPresenter.class);
        presenter.setChannelId(CHANNEL_ID);
        presenter.loadChatDetails();
        ShadowLooper.idleMainLooper();
        EventsRepository repository = AppGraph.from(app).get(EventsRepository.class);

        repository.toggleBookmark("s-02").blockingSubscribe();
        assertTrue(program(presenter, "s-02").isBookmarked());
        store.clear();
        repository.toggleBookmark("s-02").blockingSubscribe();
        // The repository flips s-02 back, but the presenter still shows it bookmarked: after
        // clearing, it no longer follows bookmark changes.
        assertTrue(program(presenter, "s-02").isBookmarked());
    }

    @Test
    public void anUnknownChannelKeepsTheLoadingRow() {
        LiveChatDetailPresenter presenter = load("chan-none");

        // For a channel the data does not contain, the state never moves past the single loading
        // placeholder.
        assertEquals(Collections.singletonList(ChatRoomConstants.loadingItem), presenter.getState().getItems());
    }

    @Test
    public void aDescriptionWithoutANameDropsTheUpdate() throws Exception {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File("stubs/seed/event.json").toPath()), StandardCharsets.UTF_8));
        // Drops the name of the seed's first chat channel, which the test expects to be
        // CHANNEL_ID.
        seed.getJSONArray("chatChannels").getJSONObject(0).remove("name");
        File file = File.createTempFile("seed", ".json");
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        AppGraph.from(app).register(ChatsRepository.class, new ChatsRepository(new StubCoreApi(file.getPath())));

        LiveChatDetailPresenter presenter = load(CHANNEL_ID);

        // A channel without a name is not applied, so only the loading placeholder remains.
        assertEquals(Collections.singletonList(ChatRoomConstants.loadingItem), presenter.getState().getItems());
    }

    @Test
    public void anApiErrorSetsTheMessage() {
        // Every CoreApi method throws, so the load fails no matter which call the repository makes
        // first.
        CoreApi failing = (CoreApi) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {CoreApi.class},
                (proxy, method, args) -> {
                    throw new IllegalStateException("server error");
                });
        AppGraph.from(app).register(ChatsRepository.class, new ChatsRepository(failing));

        ChatDetailsState state = load(CHANNEL_ID).getState();

        // The failure is shown as the generic network message, and loading is switched off.
        assertEquals(app.getString(R.string.error_network_generic_message), state.getErrorMessage());
        assertFalse(state.isLoading());
    }

    private LiveChatDetailPresenter load(String channelId) {
        // Created outside any ViewModelStore, so it is never cleared while the test runs.
        LiveChatDetailPresenter presenter = AppGraph.from(app).viewModelFactory.create(LiveChatDetailPresenter.class);
        presenter.setChannelId(channelId);
        presenter.loadChatDetails();
        ShadowLooper.idleMainLooper();
        return presenter;
    }

    private static Program program(LiveChatDetailPresenter presenter, String id) {
        for (Object item : presenter.getState().getItems()) {
            if (item instanceof ProgramSectionItem) {
                // Sessions sit inside ProgramSectionItem entries; any other kind of item is
                // skipped.
                for (Object program : ((ProgramSectionItem) item).getData().getPrograms()) {
                    if (((Program) program).getId().equals(id)) {
                        return (Program) program;
                    }
                }
            }
        }
        // Fails the test when the id is in no section, instead of returning null.
        throw new AssertionError("No program " + id);
    }

    /** The row of the sessions list that shows the title. */
    private static View row(ChatDetailsFragment fragment, String title) {
        for (View view : views(fragment.requireView())) {
            if (view instanceof TextView && title.equals(((TextView) view).getText().toString())) {
                View row = view;
                // Climbs from the matching TextView until its parent is a RecyclerView other than
                // the screen's main one, so the view returned is a row of the nested sessions
                // list.
                while (!(row.getParent() instanceof RecyclerView) || row.getParent() == fragment.requireView().findViewById(R.id.recyclerView)) {
                    row = (View) row.getParent();
                }
                return row;
            }
        }
        throw new AssertionError("No row " + title);
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (View view : views(root)) {
            if (view instanceof TextView && view.isShown()) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /**
     * Collects the view and all its descendants depth first, each parent before its children.
     */
    private static List<View> views(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views.addAll(views(((ViewGroup) view).getChildAt(i)));
            }
        }
        return views;
    }
}
