/*
 * Tests session details from the point where a list tap opens the carousel. Covered are the
 * summary, bookmarking, errors, video timing, roundtable calls, speakers and linked programs. A
 * setUp registers schedulers, a clock the test sets, and the data parts in the app graph. Most
 * tests then change the seed or wrap the API in a proxy before any presenter or activity is built.
 * IO runs on the calling thread. Timed checks run on a TestScheduler that only fires when a test
 * advances it. Presenters take their parts from the graph, so every replacement must be registered
 * before a presenter is created.
 */
package com.dravono.apps.android.ui.program.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.AppGraph;
import com.dravono.apps.android.atdmena.R;
import com.dravono.apps.android.coreapi.fragment.ProgramBasicInfo;
import com.dravono.apps.android.ui.person.PeopleCarouselActivity;
import com.dravono.apps.android.ui.program.details.speakers.ProgramSpeakersFragment;
import com.dravono.apps.core.data.EventsMemoryCache;
import com.dravono.apps.core.data.EventsRepository;
import com.dravono.apps.core.data.remote.CoreApi;
import com.dravono.apps.core.ui.adapter.program.Program;
import com.dravono.apps.core.ui.adapter.program.ProgramBase;
import com.dravono.apps.core.ui.adapter.program.ProgramSection;
import com.dravono.apps.core.ui.base.SchedulerProvider;
import com.dravono.apps.core.ui.model.Person;
import com.dravono.apps.data.AppStateManager;
import com.dravono.apps.data.SessionManager;
import com.dravono.apps.feature.chat.video.VonageVideoActivity;
import com.dravono.apps.feature.chat.video.VonageVideoConfig;
import com.dravono.apps.feature.chat.video.client.CallType;
import com.dravono.apps.feature.videos.base.PlayerView;

import eventapi.stub.StubCoreApi;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import lib.core.app.shared.ui.theme.coloring.AppColoringManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.threeten.bp.ZonedDateTime;

import shared.common.core.app.time.DateProvider;

/** A session's details, from a program list's tap through the carousel. */
@RunWith(RobolectricTestRunner.class)
public class ProgramDetailsTest {

    /**
     * This path is relative to the working directory where the tests run.
     */
    private static final String SEED = "stubs/seed/event.json";

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppGraph graph = AppGraph.from(app);
    private final Clock clock = new Clock();
    /**
     * The computation scheduler the presenter gets. Its timed checks wait until a test advances
     * this scheduler.
     */
    private final TestScheduler timers = new TestScheduler();
    /**
     * The API currently in use, kept so tests can read the store directly after an action.
     */
    private CoreApi api;

    /** A clock the test sets. */
    private static final class Clock extends DateProvider {
        /**
         * The starting time is the day before the seeded sessions. Tests set this field to move
         * the presenter's idea of now.
         */
        ZonedDateTime now = ZonedDateTime.parse("2026-03-09T12:00:00+04:00");

        @Override
        public ZonedDateTime now() {
            return now;
        }
    }

    @Before
    public void setUp() {
        // IO runs at once on the test thread. Timers wait on the test's scheduler, so countdowns
        // only fire when the test advances it.
        graph.register(SchedulerProvider.class, new SchedulerProvider() {
            @Override
            public Scheduler getIoScheduler() {
                return Schedulers.trampoline();
            }

            @Override
            public Scheduler getComputationScheduler() {
                return timers;
            }
        });
        // Starts from the graph's default API over the stock seed.
        useApi(graph.get(CoreApi.class));
    }

    /** The app's data parts over the API, with the test's clock. */
    private void useApi(CoreApi api) {
        // Stored so tests can read the store after an action through the same API the presenter
        // uses.
        this.api = api;
        // The clock goes into the graph and into the mapper, so timing checks all read the same
        // time.
        graph.register(DateProvider.class, clock);
        // register returns the instance, so the mapper and the app state wrap the same repository
        // the presenter uses.
        EventsRepository repository = graph.register(EventsRepository.class, new EventsRepository(api));
        AppStateManager appState = graph.register(AppStateManager.class, new AppStateManager(api));
        // The mapper is rebuilt every time, so it always uses the current API's repository and
        // session state.
        graph.register(ProgramDetailsMapper.class, new ProgramDetailsMapper(app, clock, new SessionManager(appState),
                new EventsMemoryCache(repository), graph.get(AppColoringManager.class)));
    }

    private static JSONObject seed() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(SEED).toPath())));
    }

    /** The app's data parts over a stand-in API loaded from the given seed. */
    private void useSeed(JSONObject seed) throws Exception {
        // The changed seed goes into a temporary file because the stub loads its data from a path.
        File file = File.createTempFile("seed", ".json");
        Files.write(file.toPath(), seed.toString().getBytes());
        useApi(new StubCoreApi(file.getPath()));
    }

    /**
     * Builds the programs that begin on 2026-03-10, in the order the stub returns them. The
     * carousel tests use them as their pages.
     */
    private List<Program> dayOne() {
        List<Program> programs = new ArrayList<>();
        StubCoreApi seed = new StubCoreApi(SEED);
        // Asks for up to 50 items from the first page, with no filters. This assumes the whole
        // seeded program fits in that page.
        for (ProgramBasicInfo info : seed.programs("view-program-days", null, 50, null, null, Collections.emptyList()).getProgram().getItems()) {
            if (info.getBeginsAt().startsWith("2026-03-10")) {
                programs.add(Program.factory.create(info, null));
            }
        }
        return programs;
    }

    /**
     * Always reads the stock seed, even when a test has swapped the API. It throws AssertionError
     * when the id is not there.
     */
    private Program program(String id) {
        StubCoreApi seed = new StubCoreApi(SEED);
        for (ProgramBasicInfo info : seed.programs("view-program-days", null, 50, null, null, Collections.emptyList()).getProgram().getItems()) {
            if (info.getId().equals(id)) {
                return Program.factory.create(info, null);
            }
        }
        throw new AssertionError(id);
    }

    /**
     * Creates a presenter, gives it the session's summary data, loads it, and idles the looper so
     * the result reaches the state.
     */
    private ProgramDetailsPresenter loaded(String id) {
        ProgramDetailsPresenter presenter = graph.viewModelFactory.create(ProgramDetailsPresenter.class);
        presenter.setProgram(ProgramInitData.Companion.from(program(id)));
        presenter.loadProgram(true);
        ShadowLooper.idleMainLooper();
        return presenter;
    }

    /**
     * Returns the first item of the given type, or null when there is none. Tests use null to show
     * an item is absent.
     */
    private static <T> T item(ProgramDetailsViewState state, Class<T> type) {
        for (ListItem item : state.getItems()) {
            if (type.isInstance(item)) {
                return type.cast(item);
            }
        }
        return null;
    }

    /**
     * Opens the carousel at the given page and idles once, so that page's details have loaded.
     */
    private static ProgramCarouselActivity carousel(List<Program> programs, int position) {
        ProgramCarouselActivity activity = Robolectric.buildActivity(ProgramCarouselActivity.class,
                ProgramCarouselActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), programs, position)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static View page(ProgramCarouselActivity activity, int position) {
        // Looks up the page fragment by the tag "f" plus its position. The page must already
        // exist.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + position).requireView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void carouselShowsTheTappedSessionAndABookmarkReachesTheStoreAndTheSummary() {
        // Index 1 of day one is the workshop s-02.
        ProgramCarouselActivity activity = carousel(dayOne(), 1);

        View page = page(activity, 1);
        assertEquals("Hands-on: building microlearning with AI", text(page, R.id.title));
        assertEquals("Hands-on: building microlearning with AI", activity.getTitle().toString());
        assertEquals("Workshop Room A", text(page, R.id.placeText));
        // The seat count comes from the seed and shows in the limit text.
        assertEquals("18 seats left", text(page, R.id.limitText));
        assertTrue(text(page, R.id.mainButton).endsWith("Register"));

        // For this session the main button registers, which bookmarks it.
        page.findViewById(R.id.mainButton).performClick();
        ShadowLooper.idleMainLooper();

        // The stub now reports s-02 as bookmarked, so the click reached the store.
        assertTrue(api.program("s-02").getProgram().isBookmarked());
        // The page is fetched again, and its button now ends with "Registered".
        assertTrue(text(page(activity, 1), R.id.mainButton).endsWith("Registered"));
    }

    @Test
    public void aSignedOutBookmarkIsRefusedWithTheLoginMessage() throws Exception {
        JSONObject seed = seed();
        // Without an account in the seed there is no signed-in user.
        seed.remove("account");
        useSeed(seed);

        ProgramDetailsPresenter presenter = loaded("s-02");
        presenter.toggleBookmark();

        assertEquals("Sign in to do this.", presenter.getState().getError());
        assertFalse(api.program("s-02").getProgram().isBookmarked());
        // The refused bookmark keeps the hint, and the store stays unchanged.
        assertTrue(presenter.getState().getShowProgramHint());
    }

    @Test
    public void anApiErrorKeepsTheHeaderAndShowsTheError() {
        // Every call to this API throws, so only the data passed in from the list is left to show.
        useApi((CoreApi) Proxy.newProxyInstance(CoreApi.class.getClassLoader(), new Class<?>[]{CoreApi.class},
                (proxy, method, args) -> {
                    throw new IllegalStateException("offline");
                }));

        ProgramDetailsPresenter presenter = loaded("s-02");

        ProgramDetailsViewState state = presenter.getState();
        // Only the summary header stays; it is built from the list's data, not from the failed
        // load.
        assertEquals(1, state.getItems().size());
        assertEquals("Hands-on: building microlearning with AI", ((ProgramDetailsItem) state.getItems().get(0)).getTitle());
        assertEquals("Something went wrong. Check your connection and try again.", state.getError());
    }

    @Test
    public void theVideoStaysUntilTheSessionAndItsStreamAreOver() {
        // s-01 runs 09:00-10:00, its live stream 08:55-10:05.
        clock.now = ZonedDateTime.parse("2026-03-10T08:00:00+04:00");
        // At 08:00 the stream has not started, but a video item is already shown for the coming
        // stream.
        assertNotNull(item(loaded("s-01").getState(), VideoItem.class));
        clock.now = ZonedDateTime.parse("2026-03-10T09:30:00+04:00");
        ProgramDetailsViewState during = loaded("s-01").getState();
        assertNotNull(item(during, VideoItem.class));
        // While the session is running, the summary shows no subtitle.
        assertNull(item(during, ProgramDetailsItem.class).getSubtitle());
        clock.now = ZonedDateTime.parse("2026-03-10T10:02:00+04:00");
        // 10:02 is after the session ends but before the stream ends at 10:05, so the video stays.
        assertNotNull(item(loaded("s-01").getState(), VideoItem.class));
        clock.now = ZonedDateTime.parse("2026-03-10T10:30:00+04:00");
        // By 10:30 both the session and its stream have ended, so the video goes away.
        assertNull(item(loaded("s-01").getState(), VideoItem.class));
    }

    @Test
    public void aReplayAfterThePastSessionAppearsWhenItsCountdownEnds() throws Exception {
        JSONObject seed = seed();
        // Edits the first seeded session's stream, which the test then loads as s-01.
        JSONObject stream = seed.getJSONArray("sessions").getJSONObject(0).getJSONObject("liveStream");
        // A replay window of 11:00 to 12:00 opens after the session is over.
        stream.put("availableAt", "2026-03-10T11:00:00+04:00").put("availableUntil", "2026-03-10T12:00:00+04:00");
        useSeed(seed);
        clock.now = ZonedDateTime.parse("2026-03-10T10:30:00+04:00");

        ProgramDetailsPresenter presenter = loaded("s-01");
        // At 10:30 the replay has not opened yet, so there is no video.
        assertNull(item(presenter.getState(), VideoItem.class));

        clock.now = ZonedDateTime.parse("2026-03-10T11:00:01+04:00");
        // Moving the clock alone changes nothing. Advancing the timers 30 minutes fires the
        // presenter's countdown, which reads the clock at 11:00:01, inside the window, and adds
        // the video.
        timers.advanceTimeBy(30, TimeUnit.MINUTES);
        assertNotNull(item(presenter.getState(), VideoItem.class));
    }

    @Test
    public void aRoundtableJoinOpensTheCallAndASessionWithoutOneShowsAnError() throws Exception {
        JSONObject seed = seed();
        JSONArray sessions = seed.getJSONArray("sessions");
        // Marks the roundtable of session s-07 as audio only.
        for (int i = 0; i < sessions.length(); i++) {
            if (sessions.getJSONObject(i).getString("id").equals("s-07")) {
                sessions.getJSONObject(i).getJSONObject("roundtable").put("audioOnly", true);
            }
        }
        useSeed(seed);
        ProgramCarouselActivity activity = carousel(Collections.singletonList(program("s-07")), 0);
        ProgramDetailsItem summary = item(((ProgramDetailsFragment) activity.getSupportFragmentManager().findFragmentByTag("f0"))
                .getPresenter().getState(), ProgramDetailsItem.class);
        // The summary must show the roundtable as joinable before the button is tapped.
        assertTrue(summary.getJoinInfo().isJoinable());

        page(activity, 0).findViewById(R.id.mainButton).performClick();
        ShadowLooper.idleMainLooper();

        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(VonageVideoActivity.class.getName(), call.getComponent().getClassName());
        VonageVideoConfig config = (VonageVideoConfig) call.getSerializableExtra("key_config");
        // The audio-only flag picks the audio roundtable call type.
        assertEquals(CallType.ROUNDTABLE_AUDIO, config.getType());
        assertEquals("Roundtable: Onboarding at scale", config.getTitle());

        // s-02 has no roundtable to join, so joining fails.
        ProgramDetailsPresenter presenter = loaded("s-02");
        List<JoinState> joins = new ArrayList<>();
        // Records every join state sent after subscribing.
        presenter.getStateRelay().subscribe(joins::add);
        presenter.joinRoundtable();
        // Exactly two states arrive. The last one is not joining and has no video request, and the
        // error is set in the view state.
        assertEquals(2, joins.size());
        assertFalse(joins.get(1).isJoining());
        assertNull(joins.get(1).getVideoRequest());
        assertNotNull(presenter.getState().getError());
    }

    @Test
    public void theKeynotePlaysItsStreamAndItsSpeakersOpenInGroupsByType() {
        // Index 0 of day one is the keynote with the live stream.
        ProgramCarouselActivity activity = carousel(dayOne(), 0);
        RecyclerView list = page(activity, 0).findViewById(R.id.detailsList);
        assertEquals("fow-opening-live", ((PlayerView) list.getChildAt(0)).getVideoStream().getVideoId());
        List<ListItem> items = ((ProgramDetailsAdapter) list.getAdapter()).getItems();
        // Scrolls to the speakers item so that its row is laid out and can be found among the
        // list's children.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof SpeakersItem) {
                list.scrollToPosition(i);
            }
        }
        ShadowLooper.idleMainLooper();
        View speakersRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Finds the laid-out row whose details title reads "Speakers".
            if (child.findViewById(R.id.detailsTitle) != null && text(child, R.id.detailsTitle).equals("Speakers")) {
                speakersRow = child;
            }
        }
        speakersRow.performClick();
        ShadowLooper.idleMainLooper();

        // The speakers list opens in the carousel's overlay container, not as a new activity.
        Fragment speakers = activity.getSupportFragmentManager().findFragmentById(R.id.carouselOverlay);
        assertTrue(speakers instanceof ProgramSpeakersFragment);
        RecyclerView people = speakers.requireView().findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < people.getChildCount(); i++) {
            View row = people.getChildAt(i);
            // Type headers are plain TextViews, and person rows show the name in their own view.
            // This gives a mixed list of headers and names.
            rows.add(row instanceof TextView ? ((TextView) row).getText().toString() : text(row, R.id.personName));
        }
        assertEquals(List.of("Keynote speaker", "Layla Haddad", "Moderator", "Omar Farouk"), rows);

        // Child 3 is Omar Farouk, the second person after the headers are skipped, so the people
        // carousel opens at index 1.
        people.getChildAt(3).performClick();
        Intent person = shadowOf(activity).getNextStartedActivity();
        assertEquals(PeopleCarouselActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(1, person.getIntExtra("position", -1));
        assertEquals("Omar Farouk", ((Person) ((List<?>) person.getSerializableExtra("people")).get(1)).getFullName());
    }

    @Test
    public void theProgramIsFetchedOffTheMainThreadAndShownOnIt() throws Exception {
        // A real background thread replaces the trampoline, so the test can check which thread
        // made the call.
        ExecutorService io = Executors.newSingleThreadExecutor();
        graph.register(SchedulerProvider.class, new SchedulerProvider() {
            @Override
            public Scheduler getIoScheduler() {
                return Schedulers.from(io);
            }
        });
        List<Boolean> onMainThread = new ArrayList<>();
        CoreApi stub = api;
        useApi((CoreApi) Proxy.newProxyInstance(CoreApi.class.getClassLoader(), new Class<?>[]{CoreApi.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("program")) {
                        // Records, for each program fetch, whether it ran on the main looper.
                        onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
                    }
                    return method.invoke(stub, args);
                }));

        ProgramDetailsPresenter presenter = graph.viewModelFactory.create(ProgramDetailsPresenter.class);
        presenter.setProgram(ProgramInitData.Companion.from(program("s-02")));
        presenter.loadProgram(true);
        // The executor has one thread and runs tasks in order. Waiting on an empty task means the
        // fetch has finished.
        io.submit(() -> { }).get();
        io.shutdown();
        // The result was posted to the main looper, so it reaches the state only after this idle.
        ShadowLooper.idleMainLooper();

        // Exactly one program fetch was made, and it ran off the main thread.
        assertEquals(List.of(false), onMainThread);
        assertEquals("Workshop Room A", item(presenter.getState(), ProgramDetailsItem.class).getPlace());
    }

    @Test
    public void aBookmarkElsewhereReachesTheListedSessionsUntilThePresenterIsGone() {
        // The presenter gets its own store, so clearing the store ends the presenter's life.
        ViewModelStore store = new ViewModelStore();
        ProgramDetailsPresenter presenter = new ViewModelProvider(store, graph.viewModelFactory).get(ProgramDetailsPresenter.class);
        presenter.setProgram(ProgramInitData.Companion.from(program("s-01")));
        // Attaching the presenter lets it hear bookmark changes from other places.
        presenter.onAttach();
        presenter.loadProgram(true);
        ShadowLooper.idleMainLooper();
        EventsRepository repository = graph.get(EventsRepository.class);

        // s-02 starts unbookmarked, so this toggle bookmarks it, and the linked row shows that.
        repository.toggleBookmark("s-02").blockingSubscribe();
        assertTrue(listed(presenter.getState(), "s-02").isBookmarked());
        // Clearing the store disposes the presenter's subscriptions. The next toggle unbookmarks
        // s-02 in the store, but the old state keeps it bookmarked.
        store.clear();
        repository.toggleBookmark("s-02").blockingSubscribe();
        assertTrue(listed(presenter.getState(), "s-02").isBookmarked());
    }

    /**
     * Searches every program list section for the row with this id, and throws AssertionError when
     * there is none.
     */
    private static Program listed(ProgramDetailsViewState state, String id) {
        for (ListItem item : state.getItems()) {
            if (item instanceof ProgramListSection) {
                for (ProgramBase row : ((ProgramListSection) item).getData().getPrograms()) {
                    if (row instanceof Program && ((Program) row).getId().equals(id)) {
                        return (Program) row;
                    }
                }
            }
        }
        throw new AssertionError(id);
    }

    @Test
    public void linkedProgramsAreGroupedWithAnOthersHeaderNextToNamedGroups() {
        ProgramDetailsViewState state = loaded("s-01").getState();
        ProgramListSection linked = null;
        for (ListItem item : state.getItems()) {
            // The linked programs' section is the one without a title.
            if (item instanceof ProgramListSection && ((ProgramListSection) item).getData().getTitle() == null) {
                linked = (ProgramListSection) item;
            }
        }
        List<String> rows = new ArrayList<>();
        for (ProgramBase row : linked.getData().getPrograms()) {
            // Section headers are written with a "# " prefix, so the order of groups and rows can
            // be checked in one list.
            rows.add(row instanceof ProgramSection ? "# " + ((ProgramSection) row).getTitle() : ((Program) row).getId());
        }
        // Named groups come first in the seeded order, and programs without a group come last
        // under "Others".
        assertEquals(List.of("# Workshops", "s-02", "s-08", "# Panels", "s-03", "# Others", "s-12"), rows);
    }
}
