/*
 * Drives the linked-programs screen of one session inside a bare AppCompatActivity, backed by the
 * app's stub event data. Each test builds the shared AppGraph, swaps in an IO scheduler that runs
 * on the calling thread, and then opens the fragment through open. The tests read the presenter's
 * state: how the linked sessions are grouped under section headers, what the toolbar title
 * becomes, and when the presenter stops following bookmark changes made through the
 * EventsRepository. One test writes an edited copy of the seed file and registers a repository
 * over it before the screen is opened.
 */
package com.dravono.apps.android.ui.program.linked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.dravono.apps.android.AppGraph;
import com.dravono.apps.core.data.EventsRepository;
import com.dravono.apps.core.ui.adapter.program.Program;
import com.dravono.apps.core.ui.adapter.program.ProgramBase;
import com.dravono.apps.core.ui.adapter.program.ProgramSection;
import com.dravono.apps.core.ui.base.SchedulerProvider;

import eventapi.stub.StubCoreApi;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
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

/** The linked programs of a session: sections by group, the "Others" header, and the title. */
@RunWith(RobolectricTestRunner.class)
public class LinkedProgramListTest {

    /**
     * Shared with the tests so they can fetch or replace the EventsRepository that the fragment
     * will use.
     */
    private AppGraph graph;
    /**
     * Set by open and read afterwards for the action bar title and for removing the fragment.
     */
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        graph = AppGraph.from(RuntimeEnvironment.getApplication());
        // Schedulers.trampoline runs queued work on the calling thread, so repository loads finish
        // before the looper idling below returns.
        graph.register(SchedulerProvider.class, new SchedulerProvider() {
            @Override
            public Scheduler getIoScheduler() {
                return Schedulers.trampoline();
            }
        });
    }

    /**
     * Opens the screen for programId with the fixed title "Related sessions" and commits it
     * synchronously.
     */
    private LinkedProgramListFragment open(String programId) {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinkedProgramListFragment fragment = new LinkedProgramListFragment();
        fragment.setArguments(new LinkedProgramListArgs.Builder(programId, "Related sessions").build().toBundle());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Idling four times also runs work that was posted while earlier posted work was being
        // handled, so the presenter state is settled when open returns.
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper();
        }
        return fragment;
    }

    /** Sections as "# title", programs by id. */
    private static List<String> rows(LinkedProgramListFragment fragment) {
        List<String> rows = new ArrayList<>();
        // The presenter's item list, not the adapter, is the source here; the first test checks
        // that the adapter holds the same count.
        for (ProgramBase item : fragment.getPresenter().getState().getItems()) {
            rows.add(item instanceof ProgramSection ? "# " + ((ProgramSection) item).getTitle() : ((Program) item).getId());
        }
        return rows;
    }

    @Test
    public void groupsAreSectionsAndTheUngroupedOnesComeUnderOthersWithTheScreensTitle() {
        LinkedProgramListFragment fragment = open("s-01");

        // Seven rows: three headers and four sessions, with the ungrouped s-12 placed last under
        // "Others".
        assertEquals(List.of("# Workshops", "s-02", "s-08", "# Panels", "s-03", "# Others", "s-12"), rows(fragment));
        assertEquals(7, fragment.getRecyclerView().getAdapter().getItemCount());
        assertEquals("Related sessions", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aBookmarkElsewhereReachesTheListUntilTheScreenIsGone() {
        LinkedProgramListFragment fragment = open("s-01");
        LinkedProgramsPresenter presenter = fragment.getPresenter();
        EventsRepository repository = graph.get(EventsRepository.class);

        // The first toggle bookmarks s-02, and the presenter picks the change up while the
        // fragment is attached.
        repository.toggleBookmark("s-02").blockingSubscribe();
        assertTrue(bookmarked(presenter, "s-02"));
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // This toggle flips s-02 back in the repository, but the presenter still reports it
        // bookmarked, so it has stopped listening once the fragment is removed.
        repository.toggleBookmark("s-02").blockingSubscribe();
        assertTrue(bookmarked(presenter, "s-02"));
    }

    private static boolean bookmarked(LinkedProgramsPresenter presenter, String id) {
        for (ProgramBase item : presenter.getState().getItems()) {
            if (item instanceof Program && ((Program) item).getId().equals(id)) {
                return ((Program) item).isBookmarked();
            }
        }
        // Fails the test when the id is not in the list at all, instead of quietly returning
        // false.
        throw new AssertionError(id);
    }

    @Test
    public void aSingleGroupHasNoHeaderAndGivesTheTitle() throws Exception {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File("stubs/seed/event.json").toPath())));
        JSONArray links = new JSONArray()
                .put(new JSONObject().put("id", "s-02").put("group", "Workshops"))
                .put(new JSONObject().put("id", "s-08").put("group", "Workshops"));
        // Replaces the links of the seed's first session with two sessions in a single group; the
        // test then opens s-01 and expects these links, so it relies on s-01 being that first
        // session.
        seed.getJSONArray("sessions").getJSONObject(0).put("linkedPrograms", links);
        File file = File.createTempFile("seed", ".json");
        Files.write(file.toPath(), seed.toString().getBytes());
        // Must be registered before open, because the fragment's presenter takes the repository
        // from the graph when it is created.
        graph.register(EventsRepository.class, new EventsRepository(new StubCoreApi(file.getPath())));

        LinkedProgramListFragment fragment = open("s-01");

        assertEquals(List.of("s-02", "s-08"), rows(fragment));
        // With only one group there is no header row, and the group name replaces the title passed
        // in the arguments.
        assertEquals("Workshops", activity.getSupportActionBar().getTitle().toString());
    }
}
