/*
 * Runs the day-by-day program screen of one event under Robolectric against the app's stub data.
 * Each test starts ProgramListActivity with a days view, then reaches through a navigation host
 * into the filter fragment and its ViewPager2 pages to read each page presenter's item list. Some
 * tests skip the UI: they create a ProgramPagePresenter from the graph's view-model factory and
 * call setupFilter themselves. Helpers let a test swap the CoreApi behind the EventsRepository (an
 * edited seed file, or a reflection proxy that fails or rewrites answers) and fix the clock. Any
 * such swap must be made before start or the presenter is created, because those are the moments
 * the graph is read.
 */
package com.dravono.apps.android.ui.program.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dravono.apps.android.AppGraph;
import com.dravono.apps.android.atdmena.R;
import com.dravono.apps.android.ui.filter.FilterCommunicator;
import com.dravono.apps.android.coreapi.ProgramListInfoQuery;
import com.dravono.apps.android.coreapi.fragment.Aggregation;
import com.dravono.apps.android.coreapi.fragment.ProgramBasicInfo;
import com.dravono.apps.core.data.EventsRepository;
import com.dravono.apps.core.data.model.general.DayItem;
import com.dravono.apps.core.data.model.general.TextItem;
import com.dravono.apps.core.data.remote.CoreApi;
import com.dravono.apps.core.ui.adapter.program.Program;
import com.dravono.apps.core.ui.adapter.program.ProgramBase;
import com.dravono.apps.core.ui.adapter.program.ProgramFormat;
import com.dravono.apps.core.ui.adapter.program.ProgramSection;
import com.dravono.apps.core.ui.adapter.program.RecommendationsHeader;
import com.dravono.apps.core.ui.base.SchedulerProvider;
import com.dravono.apps.core.ui.utils.SparkButton;
import com.dravono.apps.core.ui.utils.date.DateFormatStyle;
import com.dravono.apps.core.ui.utils.date.DateFormatter;
import com.dravono.apps.core.ui.widget.ErrorView;
import com.google.android.material.tabs.TabLayout;

import eventapi.stub.StubCoreApi;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

/** The program of the seed's event by day, and bookmarking a session from a row. */
@RunWith(RobolectricTestRunner.class)
public class ProgramListTest {

    /**
     * The event whose program the activity shows; it is also written into the Programs that
     * session builds.
     */
    private static final String EVENT_ID = "event-fow-2026";
    /**
     * The view id passed both to the activity intent and to setupFilter, and used when querying
     * the CoreApi directly.
     */
    private static final String DAYS_VIEW = "view-program-days";

    private AppGraph graph;

    @Before
    public void setUp() {
        graph = AppGraph.from(RuntimeEnvironment.getApplication());
        // Trampoline makes IO work run on the calling thread, so loads complete while the main
        // looper is being idled.
        graph.register(SchedulerProvider.class, new SchedulerProvider() {
            @Override
            public Scheduler getIoScheduler() {
                return Schedulers.trampoline();
            }
        });
    }

    /**
     * Later screens and presenters get a repository over api; it has no effect on ones that
     * already exist.
     */
    private void useApi(CoreApi api) {
        graph.register(EventsRepository.class, new EventsRepository(api));
    }

    /**
     * now() parses the same string on every call, so the screen sees a frozen clock.
     */
    private void fixNow(String now) {
        graph.register(DateProvider.class, new DateProvider() {
            @Override
            public ZonedDateTime now() {
                return ZonedDateTime.parse(now);
            }
        });
    }

    private FragmentActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent carries the days view, the event, the title "Program" and a colour.
        FragmentActivity activity = Robolectric.buildActivity(ProgramListActivity.class,
                ProgramListActivity.Companion.createIntent(app, DAYS_VIEW, EVENT_ID, "Program", Color.BLUE))
                .setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Four passes let work posted during an earlier pass run as well.
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper();
        }
    }

    private static ProgramFilterFragment filterFragment(FragmentActivity activity) {
        // The activity's primary navigation fragment hosts the filter screen as its first child
        // fragment.
        Fragment host = activity.getSupportFragmentManager().getPrimaryNavigationFragment();
        return (ProgramFilterFragment) host.getChildFragmentManager().getFragments().get(0);
    }

    private static ProgramListFragment page(FragmentActivity activity, int position) {
        for (Fragment fragment : filterFragment(activity).getChildFragmentManager().getFragments()) {
            // ViewPager2 tags each page fragment "f" followed by its item id, which by default is
            // the position; a page that has not been created yet makes this throw.
            if (("f" + position).equals(fragment.getTag())) {
                return (ProgramListFragment) fragment;
            }
        }
        throw new AssertionError("no page " + position);
    }

    private static List<String> programIds(List<ProgramBase> items) {
        List<String> ids = new ArrayList<>();
        for (ProgramBase item : items) {
            if (item instanceof Program) {
                ids.add(((Program) item).getId());
            }
        }
        return ids;
    }

    private static Program program(List<ProgramBase> items, String id) {
        for (ProgramBase item : items) {
            if (item instanceof Program && ((Program) item).getId().equals(id)) {
                return (Program) item;
            }
        }
        throw new AssertionError("no program " + id);
    }

    private static View row(ProgramListFragment page, String id) {
        List<ProgramBase> items = page.getPresenter().getState().getItems();
        // Relies on a presenter item's index being its adapter position, and on that row being
        // laid out, since otherwise no view holder is returned.
        return page.getRecyclerView().findViewHolderForAdapterPosition(items.indexOf(program(items, id))).itemView;
    }

    @Test
    public void showsTheDaysAsTabsAndTheFirstDaysSessionsUnderTheirTimes() {
        FragmentActivity activity = start();

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // The seed has three days, and each tab's custom view shows the day of the month and the
        // weekday.
        assertEquals(3, tabs.getTabCount());
        String[] days = {"10", "11", "12"};
        for (int i = 0; i < 3; i++) {
            TextView dayOfMonth = tabs.getTabAt(i).getCustomView().findViewById(R.id.dayOfMonth);
            assertEquals(days[i], dayOfMonth.getText().toString());
        }
        assertEquals("Tue", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.dayOfWeek)).getText().toString());

        List<ProgramBase> items = page(activity, 0).getPresenter().getState().getItems();
        // programIds keeps only Program entries, so the section headers between them are ignored
        // here.
        assertEquals(List.of("s-01", "s-02", "s-03", "s-04"), programIds(items));
        DateFormatter formatter = new DateFormatter();
        // Day one's items alternate a header and one session, e.g. [time, s-01, time, s-02, …], so
        // each header at an even index must match the start time of the session right after it.
        for (int i = 0; i < items.size(); i += 2) {
            Program next = (Program) items.get(i + 1);
            assertEquals(formatter.format(next.getBeginsAt(), DateFormatStyle.TIME_ONLY),
                    ((ProgramSection) items.get(i)).getTitle());
        }
    }

    @Test
    public void tappingARowsAttendButtonTogglesTheBookmarkInTheStoreAndOnTheRow() {
        FragmentActivity activity = start();
        ProgramListFragment page = page(activity, 0);
        assertTrue(program(page.getPresenter().getState().getItems(), "s-01").isBookmarked());

        RecyclerView list = page.getRecyclerView();
        // The position is taken once and used again after the click, which works only if toggling
        // the bookmark does not reorder the list.
        int position = page.getPresenter().getState().getItems().indexOf(
                program(page.getPresenter().getState().getItems(), "s-01"));
        SparkButton attend = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.attend_button);
        attend.performClick();
        idle();

        assertFalse(program(page.getPresenter().getState().getItems(), "s-01").isBookmarked());
        // The row is looked up again because the adapter may have rebound the old view holder when
        // the state changed.
        SparkButton rebound = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.attend_button);
        assertFalse(rebound.isChecked());
        List<String> scopes = Collections.singletonList("2026-03-10");
        // Reads the first session of 2026-03-10 straight from the CoreApi, using the same
        // arguments as a first page of 20, to show the toggle reached the stored data and not just
        // the screen.
        ProgramBasicInfo stored = graph.get(CoreApi.class).programs(DAYS_VIEW, null, 20, null, null, scopes)
                .getProgram().getItems().get(0);
        assertEquals("s-01", stored.getId());
        assertFalse(stored.isBookmarked());
    }

    @Test
    public void anOnDemandSessionShowsItsLabelInsteadOfItsTime() {
        FragmentActivity activity = start();
        assertEquals(View.GONE, row(page(activity, 0), "s-01").findViewById(R.id.on_demand_label).getVisibility());

        ((ViewPager2) activity.findViewById(R.id.content)).setCurrentItem(1, false);
        idle();
        View onDemand = row(page(activity, 1), "s-06");
        assertEquals(View.VISIBLE, onDemand.findViewById(R.id.on_demand_label).getVisibility());
    }

    @Test
    public void aListThatIsGoneNoLongerFollowsBookmarks() {
        ViewModelStore store = new ViewModelStore();
        // The presenter lives in a private ViewModelStore, so clearing that store later ends its
        // lifecycle without any UI.
        ProgramPagePresenter presenter = new ViewModelProvider(store, graph.viewModelFactory).get(ProgramPagePresenter.class);
        ZonedDateTime day = ZonedDateTime.parse("2026-03-10T00:00:00+04:00");
        presenter.setupFilter(DAYS_VIEW, null, new FilterCommunicator(), day, new DayItem("2026-03-10", day));
        idle();
        EventsRepository repository = graph.get(EventsRepository.class);

        repository.toggleBookmark("s-02").blockingSubscribe();
        assertTrue(program(presenter.getState().getItems(), "s-02").isBookmarked());
        store.clear();
        // Toggling s-02 again would unbookmark it, but the cleared presenter keeps the old value,
        // showing it no longer follows the repository.
        repository.toggleBookmark("s-02").blockingSubscribe();
        assertTrue(program(presenter.getState().getItems(), "s-02").isBookmarked());
    }

    @Test
    public void aFilterScreenWhoseViewIsGoneIgnoresItsPagesSignals() {
        List<Throwable> errors = new ArrayList<>();
        // Errors that RxJava cannot deliver go to this handler, so the test can tell whether
        // anything failed after the view was gone.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            ProgramFilterFragment filter = filterFragment(start());
            // Detaching destroys the filter fragment's view while the fragment and the shared
            // communicator stay alive.
            filter.getParentFragmentManager().beginTransaction().detach(filter).commitNow();
            ProgramCommunicator communicator = graph.get(ProgramCommunicator.class);
            communicator.refresh();
            communicator.onScrollStateChanged(RecyclerView.SCROLL_STATE_DRAGGING);
            idle();
            assertEquals(Collections.emptyList(), errors);
        } finally {
            // Resetting in finally keeps the collecting handler from affecting later tests even
            // when an assertion fails.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void anEventWithoutSessionsShowsTheNoResultsMessageAndAnApiErrorTheFetchError() throws Exception {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File("stubs/seed/event.json").toPath())));
        seed.put("sessions", new JSONArray());
        File empty = File.createTempFile("seed", ".json");
        Files.write(empty.toPath(), seed.toString().getBytes());
        useApi(new StubCoreApi(empty.getPath()));
        ErrorView message = start().findViewById(R.id.errorView);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("No results", message.getTitle().toString());

        useApi((CoreApi) Proxy.newProxyInstance(CoreApi.class.getClassLoader(), new Class<?>[] {CoreApi.class},
                (proxy, method, args) -> {
                    // The event call answers null while every other call throws, so the screen
                    // gets past setup and then fails while loading the program.
                    if (method.getName().equals("event")) {
                        return null;
                    }
                    throw new IllegalStateException("offline");
                }));
        // A second activity is started so that the new repository is the one read from the graph.
        message = start().findViewById(R.id.errorView);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("Could not load", message.getTitle().toString());
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() throws Exception {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File("stubs/seed/event.json").toPath())));
        JSONObject template = seed.getJSONArray("sessions").getJSONObject(0);
        JSONArray sessions = new JSONArray();
        // Twenty-five copies of the first session, ids p-0 to p-24, all on 2026-03-10 with hours i
        // % 12 + 8, so p-0 starts at 08:00, p-11 at 19:00 and p-12 at 08:00 again.
        for (int i = 0; i < 25; i++) {
            JSONObject session = new JSONObject(template.toString());
            session.put("id", "p-" + i);
            session.put("beginsAt", String.format("2026-03-10T%02d:00:00+04:00", i % 12 + 8));
            sessions.put(session);
        }
        seed.put("sessions", sessions);
        File many = File.createTempFile("seed", ".json");
        Files.write(many.toPath(), seed.toString().getBytes());
        useApi(new StubCoreApi(many.getPath()));

        ProgramListFragment page = page(start(), 0);
        // The first load holds 20 sessions, the same page size used in the direct query of the
        // bookmark test.
        assertEquals(20, programIds(page.getPresenter().getState().getItems()).size());
        // Every copy is recommended, so the list starts with the recommendations.
        assertTrue(page.getPresenter().getState().getItems().get(0) instanceof RecommendationsHeader);
        // Reporting the last item as visible triggers the next page, which brings in the remaining
        // five.
        page.getPresenter().onScrolled(0, page.getPresenter().getState().getItems().size() - 1);
        idle();
        assertEquals(25, programIds(page.getPresenter().getState().getItems()).size());
        // The header stays first after the append instead of being repeated or moved.
        assertTrue(page.getPresenter().getState().getItems().get(0) instanceof RecommendationsHeader);
    }

    @Test
    public void onTodayTheListStartsFromNowAtTheFirstSessionStillToComeAndItsTabIsSelected() {
        fixNow("2026-03-10T11:00:00+04:00");
        ZonedDateTime day = ZonedDateTime.parse("2026-03-10T00:00:00+04:00");
        // Created straight from the factory, outside any store, so it stays alive for the rest of
        // the test.
        ProgramPagePresenter presenter = graph.viewModelFactory.create(ProgramPagePresenter.class);
        presenter.setupFilter(DAYS_VIEW, null, new FilterCommunicator(), day, new DayItem("2026-03-10", day));
        idle();

        ProgramListState state = presenter.getState();
        // s-01 has ended; s-02 is running; s-03 is the first one still to come, below its section.
        assertEquals(List.of("s-02", "s-03", "s-04"), programIds(state.getItems()));
        // The list opens at position 2, past the running s-02, where the part for s-03 begins.
        assertEquals(Integer.valueOf(2), state.getFirstVisibleItem());

        fixNow("2026-03-11T10:00:00+04:00");
        // With the clock on 2026-03-11 the pager starts on the second day, at index 1.
        assertEquals(1, ((ViewPager2) start().findViewById(R.id.content)).getCurrentItem());

        // A category page ahead of the days moves today's page one place on.
        CoreApi stub = graph.get(CoreApi.class);
        useApi((CoreApi) Proxy.newProxyInstance(CoreApi.class.getClassLoader(), new Class<?>[] {CoreApi.class},
                (proxy, method, args) -> {
                    // Every call goes to the original stub; only the programListInfo answer is
                    // rebuilt.
                    Object answer = method.invoke(stub, args);
                    if (!method.getName().equals("programListInfo")) {
                        return answer;
                    }
                    ProgramListInfoQuery.Data info = (ProgramListInfoQuery.Data) answer;
                    List<ProgramListInfoQuery.Navigation> navigation = new ArrayList<>();
                    // Puts a text aggregation "cat-all" with count 12 and label "All" in front of
                    // the stub's navigation entries, so each day's page moves one index further
                    // on.
                    navigation.add(new ProgramListInfoQuery.Navigation(new ProgramListInfoQuery.Navigation.Fragments(
                            new Aggregation("cat-all", 12, new Aggregation.Value(null, new Aggregation.AsCore_AggregationTextValue("All"))))));
                    navigation.addAll(info.getData().getNavigation());
                    return new ProgramListInfoQuery.Data(info.getEventConfig(),
                            new ProgramListInfoQuery.Data1(info.getData().getFilters(), navigation));
                }));
        // The same date now opens at index 2 because of the extra leading page.
        assertEquals(2, ((ViewPager2) start().findViewById(R.id.content)).getCurrentItem());
    }

    @Test
    public void sessionsAreGroupedBySectionWithAnOthersHeaderOnlyBesideOtherSections() {
        ProgramPagePresenter presenter = graph.viewModelFactory.create(ProgramPagePresenter.class);
        ZonedDateTime start = ZonedDateTime.parse("2026-03-10T09:00:00+04:00");
        Program dated = session("a", new DayItem("2026-03-10", start), start);
        Program workshop = session("b", new TextItem("w", "Workshops"), start);
        Program undated = session("c", null, start);

        // Four sessions go in but only three rows of sessions come out: the second dated copy is
        // not repeated, and with three headers this gives six items.
        List<ProgramBase> merged = presenter.mergeItems(List.of(dated, workshop), List.of(undated, dated));
        assertEquals(6, merged.size());
        // A day aggregation gives a header with the short date of its day, a text aggregation uses
        // its text, and a session without one goes under "Others".
        assertEquals(new DateFormatter().format(start, DateFormatStyle.DATE_SHORT), ((ProgramSection) merged.get(0)).getTitle());
        assertEquals("Workshops", ((ProgramSection) merged.get(2)).getTitle());
        assertEquals("Others", ((ProgramSection) merged.get(4)).getTitle());

        // When no session has an aggregation there are no other sections, so no "Others" header is
        // added and the session stands alone.
        assertEquals(List.of(undated), presenter.mergeItems(List.of(undated), List.of()));
    }

    private static Program session(String id, com.dravono.apps.core.data.model.general.AggregationValue aggregation,
            ZonedDateTime start) {
        // Only the id, start time and aggregation vary; the session ends an hour after it starts
        // and every other constructor argument is fixed.
        return new Program(id, EVENT_ID, id, start, start.plusHours(1), false, null, null, Collections.emptyList(),
                -1, 0, null, true, null, false, aggregation, ProgramFormat.UNKNOWN, null);
    }
}
