/*
 * Tests the saved-videos list: skeleton rows while a page loads, a page that fails, bookmark
 * changes and the empty state. Each test places a stub API, an events repository and schedulers in
 * the shared app graph before anything is created, because the view model and fragment take their
 * parts from that graph. A temporary seed file controls how many saved videos exist. A dynamic
 * proxy over the stub can make later pages fail.
 */
package com.dravono.apps.android.ui.myvisit.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dravono.apps.android.AppGraph;
import com.dravono.apps.android.atdmena.R;
import com.dravono.apps.android.ui.myvisit.MyVisitsActivity;
import com.dravono.apps.android.ui.myvisit.MyVisitsConfig;
import com.dravono.apps.core.data.EventsRepository;
import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType;
import com.dravono.apps.core.data.remote.CoreApi;
import com.dravono.apps.core.ui.adapter.program.Program;
import com.dravono.apps.core.ui.adapter.program.ProgramBase;
import com.dravono.apps.core.ui.adapter.program.ProgramSkeleton;
import com.dravono.apps.core.ui.base.SchedulerProvider;
import com.dravono.apps.core.ui.utils.SparkButton;
import com.dravono.apps.core.ui.widget.ErrorView;

import eventapi.stub.StubCoreApi;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The saved videos' rules: skeleton rows, a failed page, bookmark changes and the empty list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MyVisitVideosTest {

    /**
     * Must match the event id in the seed file, or the stub returns no videos for the screen.
     */
    private static final String EVENT_ID = "event-fow-2026";

    private AppGraph graph;

    @Before
    public void setUp() {
        graph = AppGraph.from(RuntimeEnvironment.getApplication());
        // The default setup runs IO on the calling thread and uses the provider's usual main
        // scheduler; some tests replace this.
        useSchedulers(Schedulers.trampoline(), null);
    }

    /**
     * A null main scheduler keeps the provider's own main scheduler, so the list is still
     * delivered through the looper in fragment tests.
     */
    private void useSchedulers(Scheduler io, Scheduler main) {
        graph.register(SchedulerProvider.class, new SchedulerProvider() {
            @Override
            public Scheduler getIoScheduler() {
                return io;
            }

            @Override
            public Scheduler getMainScheduler() {
                return main != null ? main : super.getMainScheduler();
            }
        });
    }

    /** The seed with its sessions bookmarked and recorded as given (count copies of s-05). */
    private static File seed(int videos) throws Exception {
        // The seed is read from a path relative to the working directory where the tests run.
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File("stubs/seed/event.json").toPath())));
        JSONArray sessions = seed.getJSONArray("sessions");
        // The fifth session is copied as the template; as the fragment tests show, it is
        // bookmarked and has a recording, so each copy counts as a saved video.
        JSONObject template = new JSONObject(sessions.getJSONObject(4).toString());
        JSONArray rows = new JSONArray();
        for (int i = 0; i < videos; i++) {
            JSONObject session = new JSONObject(template.toString());
            // The ids are zero-padded, so with 12 copies they run from "v-00" to "v-11".
            session.put("id", String.format("v-%02d", i));
            // Each copy starts one hour after the previous one, starting at 06:00 for i = 0. This
            // gives the copies a fixed order.
            session.put("beginsAt", String.format("2026-03-10T%02d:00:00+04:00", i + 6));
            rows.put(session);
        }
        seed.put("sessions", rows);
        File file = File.createTempFile("seed", ".json");
        Files.write(file.toPath(), seed.toString().getBytes());
        return file;
    }

    /** The stand-in over the seed, failing its second page of videos when asked to. */
    private void useApi(File seed, boolean failSecondPage) {
        // The stub serves every API call from the temporary seed file.
        StubCoreApi stub = new StubCoreApi(seed.getPath());
        CoreApi api = (CoreApi) Proxy.newProxyInstance(CoreApi.class.getClassLoader(), new Class<?>[] {CoreApi.class},
                (proxy, method, args) -> {
                    // A non-null second argument marks a request for a later page; the first-page
                    // call passes null, as the bookmark test's final check does.
                    if (failSecondPage && method.getName().equals("myVideos") && args[1] != null) {
                        throw new IllegalStateException("offline");
                    }
                    try {
                        return method.invoke(stub, args);
                    } catch (InvocationTargetException e) {
                        // The stub's own exception is rethrown instead of the reflection wrapper,
                        // so callers see the same error a direct call would give.
                        throw e.getCause();
                    }
                });
        // Both the API and a repository built on it are registered, so the screen and any bookmark
        // changes use the same stub.
        graph.register(CoreApi.class, api);
        graph.register(EventsRepository.class, new EventsRepository(api));
    }

    private static MyVisitVideosFragment start() {
        // The activity opens with the schedule tab selected, yet the first fragment is still the
        // videos list.
        FragmentActivity activity = Robolectric.buildActivity(MyVisitsActivity.class, MyVisitsActivity.createIntent(
                RuntimeEnvironment.getApplication(), EVENT_ID, "Summit",
                new MyVisitsConfig(Arrays.asList(MyVisitTabType.SCHEDULE, MyVisitTabType.VIDEOS)), MyVisitTabType.SCHEDULE))
                .setup().get();
        // The same four 20 ms looper passes as in the activity test, so the first page and its
        // layout are done before the fragment is returned.
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        return (MyVisitVideosFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Counts the items of one type, so a test can check real rows and skeleton rows apart in a
     * mixed list.
     */
    private static int count(List<ProgramBase> items, Class<?> type) {
        int count = 0;
        for (ProgramBase item : items) {
            count += type.isInstance(item) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void oneSkeletonRowOnAFirstLoadFiveWhenLoadingMoreAndNoneStacked() throws Exception {
        useApi(seed(12), false);
        // The TestScheduler holds IO work until triggerActions, so the test can see the state
        // while a page is still loading.
        TestScheduler io = new TestScheduler();
        useSchedulers(io, Schedulers.trampoline());
        MyVisitVideosViewModel presenter = graph.viewModelFactory.create(MyVisitVideosViewModel.class);

        presenter.setEventId(EVENT_ID);
        // Before the first page arrives, the list holds exactly one skeleton item and nothing
        // else.
        assertEquals(List.of(ProgramSkeleton.ITEM), presenter.getState().getItems());
        // The first page returns 10 of the 12 saved videos, which shows the page size is 10.
        io.triggerActions();
        assertEquals(10, count(presenter.getState().getItems(), Program.class));
        assertEquals(0, count(presenter.getState().getItems(), ProgramSkeleton.class));

        // A scroll whose visible range reaches near the end of the 10 rows starts the next page.
        // Five skeleton rows are added after the 10 loaded rows.
        presenter.onListScrolled(6, 9);
        assertEquals(10, count(presenter.getState().getItems(), Program.class));
        assertEquals(5, count(presenter.getState().getItems(), ProgramSkeleton.class));
        assertTrue(presenter.getState().isLoading());
        // Calling this again while loading must not add a second set of skeletons; the count stays
        // at 5.
        presenter.showLoadingItems();
        assertEquals(5, count(presenter.getState().getItems(), ProgramSkeleton.class));

        io.triggerActions();
        // The last 2 videos arrive and the skeletons go away, leaving 12 items.
        assertEquals(12, presenter.getState().getItems().size());
        assertEquals(0, count(presenter.getState().getItems(), ProgramSkeleton.class));
    }

    @Test
    public void aFailedPageKeepsTheLoadedRowsAndShowsTheError() throws Exception {
        // The seed still has 12 videos, but any request for a later page throws.
        useApi(seed(12), true);
        MyVisitVideosFragment fragment = start();
        fragment.getPresenter().onListScrolled(6, 9);
        // One looper pass delivers the failed second page to the fragment.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);

        // The first page's 10 rows stay in the adapter after the failure.
        assertEquals(10, fragment.getRecyclerView().getAdapter().getItemCount());
        assertEquals(10, count(fragment.getPresenter().getState().getItems(), Program.class));
        assertEquals("Something went wrong. Check your connection and try again.", fragment.getPresenter().getState().getError());
        assertEquals("Something went wrong. Check your connection and try again.", ShadowToast.getTextOfLatestToast());
        // The full-screen message stays hidden because there are rows to show; the error appears
        // only as a toast.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.listMessage).getVisibility());
    }

    @Test
    public void aBookmarkChangeFromElsewhereUpdatesTheRowAndTheRowsButtonReachesTheStore() throws Exception {
        // With no useApi call, the screen uses the graph's default API and repository over the
        // stock seed.
        MyVisitVideosFragment fragment = start();
        SparkButton first = fragment.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.attend_button);
        assertTrue(first.isChecked());

        // The bookmark is toggled through the repository, outside this screen. The row and its
        // button must still follow the change.
        graph.get(EventsRepository.class).toggleBookmark("s-05").blockingFirst();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertFalse(((Program) fragment.getPresenter().getState().getItems().get(0)).isBookmarked());
        first = fragment.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.attend_button);
        assertFalse(first.isChecked());

        SparkButton second = fragment.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.attend_button);
        second.performClick();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        // Clicking the second row's button unbookmarks it in the view state.
        assertFalse(((Program) fragment.getPresenter().getState().getItems().get(1)).isBookmarked());
        // The store itself now lists no saved videos, so the click reached the API; the earlier
        // toggle took s-05 out as well.
        assertTrue(graph.get(CoreApi.class).myVideos(EVENT_ID, null, 10).getItems().isEmpty());
    }

    @Test
    public void anEmptyListShowsTheEmptyTexts() throws Exception {
        // With no sessions in the seed, the first page is empty.
        useApi(seed(0), false);
        MyVisitVideosFragment fragment = start();

        ErrorView message = fragment.getView().findViewById(R.id.listMessage);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("No saved videos yet", message.getTitle().toString());
        assertEquals("Bookmark a session with a recording and it shows up here.", message.getMessage().toString());
    }
}
