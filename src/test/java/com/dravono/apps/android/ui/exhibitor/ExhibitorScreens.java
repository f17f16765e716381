/*
 * Helpers shared by the exhibitor screen tests. runIoAtOnce must be called before start, so that
 * work on the io scheduler runs on the calling thread and has finished by the time the screen is
 * read. start builds the activity and drains the main looper. currentFragment and page reach into
 * the navigation host and the carousel. texts walks a view tree in order, collecting the visible
 * non-empty texts.
 */
package com.dravono.apps.android.ui.exhibitor;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dravono.apps.android.AppGraph;
import com.dravono.apps.android.atdmena.R;
import com.dravono.apps.core.ui.base.SchedulerProvider;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Starting the exhibitor screens in tests, with io work run at once, and reading their texts. */
public final class ExhibitorScreens {

    /**
     * The event id the exhibitor tests pass to every intent and action.
     */
    public static final String EVENT_ID = "event-fow-2026";

    private ExhibitorScreens() {
    }

    /**
     * Registers a SchedulerProvider in the app graph whose io scheduler is a trampoline, so io
     * work runs at once on the calling thread. Only getIoScheduler is overridden; every other
     * scheduler comes from the base class.
     */
    public static void runIoAtOnce() {
        AppGraph.from(RuntimeEnvironment.getApplication()).register(SchedulerProvider.class, new SchedulerProvider() {
            @Override
            public Scheduler getIoScheduler() {
                return Schedulers.trampoline();
            }
        });
    }

    public static ExhibitorsActivity start(Intent intent) {
        // setup() drives the activity through create, start and resume before the looper is
        // drained.
        ExhibitorsActivity activity = Robolectric.buildActivity(ExhibitorsActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        // Drains the main looper's due tasks three times over before the test reads the screen.
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper();
        }
    }

    /** The navigation graph's current screen. */
    public static Fragment currentFragment(ExhibitorsActivity activity) {
        // The navigation host's primary navigation fragment is the screen currently shown by the
        // graph.
        return activity.getSupportFragmentManager().findFragmentById(R.id.navHost)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The carousel's page at the position. */
    public static View page(ExhibitorsActivity activity, int position) {
        // Finds the page by the tag "f" plus its position, which is how FragmentStateAdapter tags
        // page fragments when item ids equal positions. requireView throws if that page's view has
        // not been created.
        return currentFragment(activity).getChildFragmentManager().findFragmentByTag("f" + position).requireView();
    }

    /** The texts of the shown text views, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /**
     * A view that is not shown prunes its whole subtree, and text views with empty text are
     * skipped. The walk is depth-first, each parent before its children, which gives layout order.
     */
    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
