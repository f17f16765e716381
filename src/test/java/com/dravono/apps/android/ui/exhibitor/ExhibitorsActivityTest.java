/*
 * Drives ExhibitorsActivity through its screens, with io work run at once. The first test taps a
 * row in the exhibitor list and follows it into the carousel it opens. From there it opens the
 * program screen and attends a session. The second test checks that the nav graph id and the
 * colour travel with the intent, and that a colour given in the arguments overrides the fallback
 * colour. The third test loads a single exhibitor by its id.
 */
package com.dravono.apps.android.ui.exhibitor;

import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.EVENT_ID;
import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.currentFragment;
import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.idle;
import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.page;
import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.start;
import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.atdmena.R;
import com.dravono.apps.android.ui.exhibitor.program.ExhibitorProgramFragment;
import com.dravono.apps.core.ui.adapter.program.Program;
import com.dravono.apps.core.ui.utils.SparkButton;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ExhibitorsActivityTest {

    /**
     * ARGB colours with full alpha, used as the arguments' colour and as the fallback colour.
     */
    private static final int BLUE = 0xFF1E5AA8;
    private static final int RED = 0xFFC62828;

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before each test so every exhibitor load completes inside start.
        ExhibitorScreens.runIoAtOnce();
    }

    /**
     * The tall screen qualifier lets every row be laid out. findViewHolderForAdapterPosition
     * returns null for rows that are not laid out.
     */
    @Test
    @Config(qualifiers = "w360dp-h1000dp")
    public void listOpensTheCarouselAtTheTappedExhibitorWhoseSessionsShow() {
        Bundle arguments = ExhibitorsActivity.Companion.listArguments("view-exhibitors", EVENT_ID,
                "Future of Work Summit 2026", "Exhibitors", BLUE);
        ExhibitorsActivity list = start(ExhibitorsActivity.Companion.createIntent(context, arguments, BLUE));
        assertEquals("Exhibitors", list.getTitle().toString());
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Each exhibitor row yields two texts, its name and then its booth, in list order.
        assertEquals(asList("LearnBox", "Booth Hall 1, B12", "SkillPath Academy", "Booth Hall 2, D04"), texts(rows));

        // Adapter position 1 is the second exhibitor. The tap starts a new activity, which is
        // taken from the list's shadow and started in turn.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        ExhibitorsActivity carousel = start(shadowOf(list).getNextStartedActivity());
        // The carousel opens at the tapped exhibitor, so page 1 holds SkillPath Academy.
        View page = page(carousel, 1);
        assertTrue(texts(page).containsAll(asList("SkillPath Academy", "Booth Hall 2, D04",
                "Blended programmes for managers and new hires.", "https://skillpath.example")));

        // Navigation happens inside the carousel's own graph, so the program screen becomes its
        // current fragment after idle.
        page.findViewById(R.id.exhibitorSessions).performClick();
        idle();
        Fragment program = currentFragment(carousel);
        assertTrue(program instanceof ExhibitorProgramFragment);
        assertTrue(texts(program.requireView()).containsAll(asList(
                "Designing blended programmes", "Virtual reality for safety training")));

        // Attending a session (its bookmark) comes back from the stand-in into the row.
        RecyclerView sessions = program.requireView().findViewById(R.id.recyclerView);
        sessions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.attend_button).performClick();
        idle();
        // The bookmark is checked twice: in the presenter's state and in the row's SparkButton.
        // This shows that the change reached both the data and the view.
        Program attended = (Program) ((ExhibitorProgramFragment) program).getPresenter().getState().getItems().get(0);
        assertTrue(attended.isBookmarked());
        assertTrue(((SparkButton) sessions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.attend_button)).isChecked());
    }

    @Test
    public void graphAndColourRideInTheExtrasAndAColourInTheArgumentsWins() {
        // listArguments records the list graph, nav_exhibitors, under "nav_graph".
        Bundle list = ExhibitorsActivity.Companion.listArguments("view-exhibitors", EVENT_ID, "Summit", "Exhibitors", BLUE);
        assertEquals(R.xml.nav_exhibitors, list.getInt("nav_graph"));
        // The arguments already hold BLUE, so the RED passed as the fallback is ignored, both in
        // the extra and in the started activity's coloring.
        Intent intent = ExhibitorsActivity.Companion.createIntent(context, list, RED);
        assertEquals(BLUE, intent.getIntExtra("color", 0));
        assertEquals(BLUE, start(intent).getColoring().getPrimaryColor());

        // carouselArguments records the carousel graph instead; an empty factory is enough to
        // check this.
        Bundle carousel = ExhibitorsActivity.Companion.carouselArguments(
                new ExhibitorFragmentFactory(Collections.emptyList(), 0), BLUE);
        assertEquals(R.xml.nav_exhibitors_carousel, carousel.getInt("nav_graph"));

        // Without a colour in the arguments, createIntent falls back to the colour it is given.
        Bundle noColour = new Bundle();
        noColour.putInt("nav_graph", R.xml.nav_exhibitors_carousel);
        assertEquals(RED, ExhibitorsActivity.Companion.createIntent(context, noColour, RED).getIntExtra("color", 0));
    }

    @Test
    public void anExhibitorGivenByIdIsLoaded() {
        // Only an id is given, so the exhibitor is loaded; with io run at once, page 0 already
        // shows it.
        ExhibitorsActivity carousel = start(ExhibitorsActivity.Companion.createIntentForExhibitorId(context, "exh-learnbox", EVENT_ID));
        assertTrue(texts(page(carousel, 0)).containsAll(asList("LearnBox", "Booth Hall 1, B12")));
    }
}
