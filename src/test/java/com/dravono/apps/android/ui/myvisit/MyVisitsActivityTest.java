/*
 * Checks the route from the program list's "My visit" menu action to the saved-videos screen and
 * then into the session carousel. It drives real activities under Robolectric with IO work on the
 * calling thread. Each step's started Intent is fed into the next activity, so the test follows
 * the same Intents the app passes along.
 */
package com.dravono.apps.android.ui.myvisit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.AppGraph;
import com.dravono.apps.android.atdmena.R;
import com.dravono.apps.android.ui.myvisit.videos.MyVisitVideosFragment;
import com.dravono.apps.android.ui.program.details.ProgramCarouselActivity;
import com.dravono.apps.android.ui.program.list.ProgramListActivity;
import com.dravono.apps.core.ui.adapter.program.Program;
import com.dravono.apps.core.ui.base.SchedulerProvider;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The program list's "My visit" entry opens the saved videos; a tap opens the carousel there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MyVisitsActivityTest {

    /**
     * Runs the main looper four times for 20 ms each, so posted work and short delays have time to
     * finish before the assertions run.
     */
    private static void idle() {
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void theMyVisitEntryListsTheSavedVideosAndATapOpensTheCarouselAtThatVideo() {
        // Swaps the IO scheduler for the trampoline so that loads run at once on the test thread
        // and finish before the next step.
        AppGraph.from(RuntimeEnvironment.getApplication()).register(SchedulerProvider.class, new SchedulerProvider() {
            @Override
            public Scheduler getIoScheduler() {
                return Schedulers.trampoline();
            }
        });
        // The list needs a view id, an event id, a title and a colour; the event id must match the
        // seed so the next screen can find its bookmarks.
        FragmentActivity programs = Robolectric.buildActivity(ProgramListActivity.class,
                ProgramListActivity.Companion.createIntent(RuntimeEnvironment.getApplication(),
                        "view-program-days", "event-fow-2026", "Program", Color.BLUE)).setup().get();
        idle();
        // Tapping the menu item only records the Intent, so the test reads it back and builds the
        // next activity from that same Intent.
        shadowOf(programs).clickMenuItem(R.id.actionMyVisit);
        Intent myVisit = shadowOf(programs).getNextStartedActivity();
        assertEquals(MyVisitsActivity.class.getName(), myVisit.getComponent().getClassName());

        FragmentActivity activity = Robolectric.buildActivity(MyVisitsActivity.class, myVisit).setup().get();
        idle();
        assertEquals("Future of Work Summit 2026", activity.getTitle().toString());
        // The saved-videos fragment is expected to be the first fragment attached to this
        // activity.
        MyVisitVideosFragment videos = (MyVisitVideosFragment) activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = videos.getRecyclerView();
        // The bookmarked sessions with a recording: s-05 and s-10 (s-01 is bookmarked but has none).
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Keynote: The data-driven L&D team", title(list, 0));
        assertEquals("Career pathways in the Gulf", title(list, 1));

        // Tapping the second row should open the carousel at index 1, with the full list of saved
        // videos as its pages.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent carousel = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProgramCarouselActivity.class.getName(), carousel.getComponent().getClassName());
        assertEquals(1, carousel.getIntExtra("position", -1));
        @SuppressWarnings("unchecked")
        List<Program> shown = (List<Program>) carousel.getSerializableExtra("programs");
        assertEquals("s-10", shown.get(1).getId());
    }

    /**
     * Reads the text of the row's title view; the row must already be laid out, or the view holder
     * lookup finds nothing.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title)).getText().toString();
    }
}
