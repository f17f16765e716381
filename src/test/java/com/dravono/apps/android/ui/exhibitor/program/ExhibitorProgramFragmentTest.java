/*
 * Checks the texts the exhibitor program screen shows when it has nothing to list. In the first
 * case, an exhibitor opened by id has no sessions of the on-demand format, and the no-results
 * texts appear. In the second, a repository whose API fails only exhibitorPrograms is registered
 * before the carousel starts, and the error texts appear. That carousel is built from a ready
 * ExhibitorItem, so opening it does not load the exhibitor through the API.
 */
package com.dravono.apps.android.ui.exhibitor.program;

import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.EVENT_ID;
import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.currentFragment;
import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.idle;
import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.page;
import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.start;
import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dravono.apps.android.AppGraph;
import com.dravono.apps.android.atdmena.R;
import com.dravono.apps.android.ui.exhibitor.ExhibitorScreens;
import com.dravono.apps.android.ui.exhibitor.ExhibitorsActivity;
import com.dravono.apps.core.data.EventsRepository;
import com.dravono.apps.core.data.remote.CoreApi;
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;

import eventapi.stub.StubCoreApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExhibitorProgramFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ExhibitorScreens.runIoAtOnce();
    }

    /** Opens the exhibitor's page and taps the entry; returns the texts of the program screen. */
    private List<String> openProgram(ExhibitorsActivity carousel, int entry) {
        // Always taps on page 0. idle then lets the navigation and the program load finish before
        // the screen is checked and read.
        page(carousel, 0).findViewById(entry).performClick();
        idle();
        assertTrue(currentFragment(carousel) instanceof ExhibitorProgramFragment);
        return texts(currentFragment(carousel).requireView());
    }

    @Test
    public void anExhibitorWithNoSessionsOfTheFormatShowsTheNoResultsTexts() {
        // The entry tapped decides the format; here exhibitorOnDemand is used for exh-skillpath.
        ExhibitorsActivity carousel = start(ExhibitorsActivity.Companion.createIntentForExhibitorId(context, "exh-skillpath", EVENT_ID));
        assertTrue(openProgram(carousel, R.id.exhibitorOnDemand).containsAll(asList(
                "No sessions", "This exhibitor has no sessions of this kind.")));
    }

    @Test
    public void anApiErrorShowsTheErrorTexts() {
        CoreApi stub = new StubCoreApi();
        // A dynamic proxy over CoreApi fails only exhibitorPrograms and forwards every other call
        // to the stub API.
        CoreApi failing = (CoreApi) Proxy.newProxyInstance(CoreApi.class.getClassLoader(), new Class<?>[]{CoreApi.class},
                (proxy, method, arguments) -> {
                    if (method.getName().equals("exhibitorPrograms")) {
                        // An unchecked exception, so it leaves the proxy unchanged, as the API's
                        // own failure.
                        throw new IllegalStateException("offline");
                    }
                    try {
                        return method.invoke(stub, arguments);
                    } catch (InvocationTargetException e) {
                        // Rethrows the stub's own exception instead of the reflective wrapper
                        // around it.
                        throw e.getCause();
                    }
                });
        // Must be registered before start so the activity's repository uses the failing API.
        AppGraph.from(context).register(EventsRepository.class, new EventsRepository(failing));
        // Building the item directly is what lets the carousel skip loading the exhibitor from the
        // API.
        ExhibitorItem learnBox = new ExhibitorItem("exh-learnbox", EVENT_ID, "LearnBox", null, "Hall 1, B12", null, null, false, null);
        ExhibitorsActivity carousel = start(ExhibitorsActivity.Companion.createIntentForExhibitors(
                context, Collections.singletonList(learnBox), 0xFF1E5AA8));
        assertTrue(openProgram(carousel, R.id.exhibitorSessions).containsAll(asList(
                "Could not load the sessions", "Check your connection and try again.")));
    }
}
