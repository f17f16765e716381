/*
 * Tests EventViewModel over StubCoreApi's seed data, with a trampoline io scheduler so reloadEvent
 * builds its state at once. The home is built immediately, while the tweets arrive only after the
 * main looper is idled; loaded does both steps. recording wraps an API in a proxy that logs each
 * called method's name in apiCalls and can override a single method with an answer or a thrown
 * exception. seedWith edits the seed's first event, writes the result to a temporary file, and
 * points a new StubCoreApi at that file. Tests that need a particular API register it as the
 * EventsRepository before creating the view model.
 */
package com.dravono.apps.android.ui.home.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dravono.apps.android.AppGraph;
import com.dravono.apps.android.ui.home.event.items.BadgeItem;
import com.dravono.apps.android.ui.home.event.items.BannerItem;
import com.dravono.apps.android.ui.home.event.items.ChatroomItem;
import com.dravono.apps.android.ui.home.event.items.EventHeaderItem;
import com.dravono.apps.android.ui.home.event.items.EventListItem;
import com.dravono.apps.android.ui.home.event.items.ExhibitorsItem;
import com.dravono.apps.android.ui.home.event.items.MapwizeItem;
import com.dravono.apps.android.ui.home.event.items.MyVisitItem;
import com.dravono.apps.android.ui.home.event.items.PeopleListItem;
import com.dravono.apps.android.ui.home.event.items.ProductsItem;
import com.dravono.apps.android.ui.home.event.items.ProgramItem;
import com.dravono.apps.android.ui.home.event.items.RedirectItem;
import com.dravono.apps.android.ui.home.event.items.RedirectUrlAdvertisement;
import com.dravono.apps.android.ui.home.event.items.SponsorCategoryItem;
import com.dravono.apps.android.ui.home.event.items.SponsorsListItem;
import com.dravono.apps.android.ui.home.event.items.TweetsSection;
import com.dravono.apps.android.ui.person.mask.NoMask;
import com.dravono.apps.android.ui.person.mask.ProfileMask;
import com.dravono.apps.core.data.EventsRepository;
import com.dravono.apps.core.data.model.twitter.TweetsResponse;
import com.dravono.apps.core.data.remote.CoreApi;
import com.dravono.apps.core.ui.base.SchedulerProvider;
import com.dravono.apps.core.ui.model.PlayerType;

import design.ui.app.core.theme.resources.coloring.Coloring;
import eventapi.stub.StubCoreApi;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;
import lib.core.app.shared.ui.theme.coloring.AppColoringManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EventViewModelTest {

    private static final String EVENT_ID = "event-fow-2026";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * apiCalls belongs to the test instance and is filled by every recording proxy; tests clear it
     * before counting.
     */
    private AppGraph graph;
    private final List<String> apiCalls = new ArrayList<>();

    @Before
    public void setUp() {
        graph = AppGraph.from(RuntimeEnvironment.getApplication());
        // Registered again before each test, so reloadEvent's io work runs at once on the test
        // thread.
        graph.register(SchedulerProvider.class, new SchedulerProvider() {
            @Override
            public Scheduler getIoScheduler() {
                return Schedulers.trampoline();
            }
        });
    }

    @Test
    public void reloadEventShowsTheSeedEventsHomeThenFillsItsTweets() {
        // The view model comes straight from the graph's factory here, and no store clears it.
        EventViewModel viewModel = graph.viewModelFactory.create(EventViewModel.class);

        viewModel.reloadEvent(EVENT_ID, null);

        EventViewState state = viewModel.getState();
        assertEquals("Future of Work Summit 2026", state.getEventTitle());
        assertEquals(EventLayout.GRID, state.getLayout());
        // The seed's user attends the event but does not follow its feed.
        assertTrue(state.isEventAttended());
        assertFalse(state.isFeedFollowed());
        List<EventListItem> items = state.getItems();
        // The items' order is checked by index: the banner, then the sponsors, then the tweets
        // section, then the header.
        BannerItem banner = (BannerItem) items.get(0);
        assertEquals(PlayerType.YOUTUBE, banner.getVideoStream().getPlayerType());
        assertEquals("fow2026-welcome", banner.getVideoStream().getVideoId());
        assertEquals(Arrays.asList(ProgramItem.class, ProgramItem.class, BadgeItem.class, ChatroomItem.class,
                        ExhibitorsItem.class, MapwizeItem.class, MyVisitItem.class, PeopleListItem.class,
                        RedirectItem.class, ProductsItem.class),
                banner.getViews().stream().map(Object::getClass).collect(Collectors.toList()));
        List<SponsorCategoryItem> sponsors = ((SponsorsListItem) items.get(1)).getCategories();
        assertEquals("Gold", sponsors.get(0).getName());
        assertEquals("exh-learnbox", sponsors.get(0).getSponsors().get(0).getResourceId());
        assertEquals("https://example.org/hr-weekly", sponsors.get(1).getSponsors().get(0).getUrl());
        // Tweets are still loading after reloadEvent returns, because their result reaches the
        // state only when the main looper runs.
        assertTrue(((TweetsSection) items.get(2)).isLoading());
        EventHeaderItem header = (EventHeaderItem) items.get(3);
        assertEquals("Sheikh Zayed Road, Dubai, United Arab Emirates", header.getLocation().getAddress());
        assertEquals(10, header.getBeginsAt().getDayOfMonth());

        ShadowLooper.idleMainLooper();

        TweetsSection tweets = (TweetsSection) viewModel.getState().getItems().get(2);
        assertFalse(tweets.isLoading());
        assertEquals(Arrays.asList("tw-01", "tw-02"),
                tweets.getTweets().stream().map(tweet -> tweet.getId()).collect(Collectors.toList()));
    }

    @Test
    public void aChangeToTheShownEventRefreshesItOnceAndNotAfterTheScreenIsGone() {
        // The view model lives in its own store, so store.clear() ends it as a screen's end would.
        ViewModelStore store = new ViewModelStore();
        graph.register(EventsRepository.class, new EventsRepository(recording(new StubCoreApi(), null, null)));
        EventViewModel viewModel = new ViewModelProvider(store, graph.viewModelFactory).get(EventViewModel.class);
        // Reloading twice must still lead to a single refresh when the event changes.
        viewModel.reloadEvent(EVENT_ID, null);
        viewModel.reloadEvent(EVENT_ID, null);
        EventsRepository repository = graph.get(EventsRepository.class);

        // The calls made by the initial loads are dropped, so only the refresh caused by the
        // change is counted.
        apiCalls.clear();
        // Setting null and then the event id counts as a change to the shown event and causes
        // exactly one "event" call.
        repository.setActiveEventId(null);
        repository.setActiveEventId(EVENT_ID);
        assertEquals(1, Collections.frequency(apiCalls, "event"));

        // Once the store is cleared, the same change causes no API call at all.
        store.clear();
        apiCalls.clear();
        repository.setActiveEventId(null);
        repository.setActiveEventId(EVENT_ID);
        assertEquals(Collections.emptyList(), apiCalls);
    }

    @Test
    public void neitherIdNorSlugGivesAnEmptyStateWithoutARequest() {
        EventViewModel viewModel = viewModelOver(recording(new StubCoreApi(), null, null));

        // With neither an id nor a slug, no request is made and the state stays empty.
        viewModel.reloadEvent(null, null);

        assertTrue(viewModel.getState().getItems().isEmpty());
        assertNull(viewModel.getState().getEventTitle());
        assertEquals(Collections.emptyList(), apiCalls);
    }

    @Test
    public void onlyAVisibleEventGetsItsAdvertisement() throws Exception {
        assertEquals("ad-website", ((RedirectUrlAdvertisement) loaded(new StubCoreApi()).getState().getAdvertisement()).getId());

        // Marking the seed's event as hidden is enough to remove the advertisement.
        assertNull(loaded(seedWith(event -> event.put("hidden", true))).getState().getAdvertisement());
    }

    @Test
    public void unparsableColoursFallBackToTheDefaultColoring() throws Exception {
        // A colour that cannot be parsed makes the whole coloring fall back to the default.
        CoreApi api = seedWith(event -> event.getJSONObject("configuration").put("primaryColor", "dark green"));

        Coloring coloring = loaded(api).getState().getColoring();

        // Each colour is compared on its own because Coloring does not override equals.
        Coloring expected = graph.get(AppColoringManager.class).getDefault();
        assertEquals(expected.getPrimaryColor(), coloring.getPrimaryColor());
        assertEquals(expected.getAccentColor(), coloring.getAccentColor());
        assertEquals(expected.getTextColor(), coloring.getTextColor());
    }

    @Test
    public void tweetsSectionIsRemovedWhenEmptyAndMarkedOnError() {
        // An empty tweets response removes the section altogether. A failed tweets call instead
        // keeps the section at index 2, with hasError set and no tweets.
        List<EventListItem> noTweets = loaded(recording(new StubCoreApi(), "tweets", new TweetsResponse(Collections.emptyList())))
                .getState().getItems();
        assertFalse(noTweets.stream().anyMatch(item -> item instanceof TweetsSection));

        List<EventListItem> failed = loaded(recording(new StubCoreApi(), "tweets", new IllegalStateException("offline")))
                .getState().getItems();
        TweetsSection section = (TweetsSection) failed.get(2);
        assertTrue(section.getHasError());
        assertTrue(section.getTweets().isEmpty());
    }

    @Test
    public void profileMaskOnlyWhenChangesArePending() throws Exception {
        // The seed's person has pending changes, so the mask carries the profile's values.
        ProfileMask mask = (ProfileMask) loaded(new StubCoreApi()).getState().getProfileMask();
        assertEquals("Sara", mask.getFirstName());
        assertEquals("+971 50 123 4567", mask.getMobilePhone());
        assertEquals("Dubai", mask.getAddress().getCity());

        // With no pending changes, the NoMask singleton is used instead.
        CoreApi reviewed = seedWith(event -> event.getJSONObject("eventPerson").put("hasPendingChanges", false));
        assertSame(NoMask.INSTANCE, loaded(reviewed).getState().getProfileMask());
    }

    @Test
    public void toggleTimezoneDisplayUpdatesTheCachedEventAndTheHeader() {
        EventViewModel viewModel = loaded(new StubCoreApi());

        // The toggle must reach both the header in the state and the event cached in the
        // repository.
        viewModel.toggleTimezoneDisplay();

        EventHeaderItem header = (EventHeaderItem) viewModel.getState().getItems().stream()
                .filter(item -> item instanceof EventHeaderItem).findFirst().get();
        assertTrue(header.getEvent().getToggledTimezoneDisplay());
        assertTrue(graph.get(EventsRepository.class).getEvent(EVENT_ID).getToggledTimezoneDisplay());
    }

    /** A view model over the API, after it has loaded the event and its tweets. */
    private EventViewModel loaded(CoreApi api) {
        // Idling once after reloadEvent also applies the tweets, so callers see the complete
        // state.
        EventViewModel viewModel = viewModelOver(api);
        viewModel.reloadEvent(EVENT_ID, null);
        ShadowLooper.idleMainLooper();
        return viewModel;
    }

    private EventViewModel viewModelOver(CoreApi api) {
        // Replaces any earlier repository, so the view model created next uses this API.
        graph.register(EventsRepository.class, new EventsRepository(api));
        return graph.viewModelFactory.create(EventViewModel.class);
    }

    /** The API recording its calls in apiCalls; the named method answers with answer, or throws it. */
    private CoreApi recording(CoreApi api, String method, Object answer) {
        // Every call is logged before it is answered. When method is null, no call matches it and
        // every call is forwarded. A RuntimeException given as the answer is thrown, and any other
        // answer is returned as it is.
        return (CoreApi) Proxy.newProxyInstance(CoreApi.class.getClassLoader(), new Class<?>[]{CoreApi.class}, (proxy, called, args) -> {
            apiCalls.add(called.getName());
            if (called.getName().equals(method)) {
                if (answer instanceof RuntimeException) {
                    throw (RuntimeException) answer;
                }
                return answer;
            }
            try {
                return called.invoke(api, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }

    private interface EventChange {
        void apply(JSONObject event) throws JSONException;
    }

    /** The stand-in API over the shipped seed with its event changed. */
    private CoreApi seedWith(EventChange change) throws Exception {
        // The path is relative to the working directory. Only the first entry of the seed's
        // "events" array is changed.
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/seed/event.json")), StandardCharsets.UTF_8));
        change.apply(seed.getJSONArray("events").getJSONObject(0));
        // The temporary file is deleted by the TemporaryFolder rule after each test.
        File file = temp.newFile();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        return new StubCoreApi(file.getPath());
    }
}
