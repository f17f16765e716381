/*
 * Checks the generated navigation directions for the exhibitor screens. The first test shows that
 * each action's arguments land in its bundle under the argument names and can be read back. It
 * also shows that a null for a non-null argument is rejected with an IllegalArgumentException. The
 * second test starts the carousel through ExhibitorScreens, with io work run at once, and looks up
 * each action in the navigation graph the carousel actually uses.
 */
package com.dravono.apps.android.ui.exhibitor;

import static com.dravono.apps.android.ui.exhibitor.ExhibitorScreens.EVENT_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import com.dravono.apps.android.atdmena.R;
import com.dravono.apps.android.ui.exhibitor.program.ExhibitorProgramArgs;
import com.dravono.apps.core.ui.adapter.program.ProgramFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExhibitorDirectionsTest {

    @Test
    public void actionsCarryTheirArgumentsUnderTheirNames() {
        // Reads the bundle back through the generated ExhibitorProgramArgs, so the names written
        // by the action and read by the args class must agree.
        ExhibitorProgramArgs program = ExhibitorProgramArgs.fromBundle(
                ExhibitorDirections.actionExhibitorProgram("exh-learnbox", EVENT_ID, ProgramFormat.ON_DEMAND).getArguments());
        assertEquals("exh-learnbox", program.getExhibitorId());
        assertEquals(EVENT_ID, program.getEventId());
        assertEquals(ProgramFormat.ON_DEMAND, program.getProgramFormat());

        // The key is present even though its value is null, so the null rootCategoryId is stored
        // in the bundle rather than left out.
        Bundle products = ExhibitorDirections.actionExhibitorProducts("exh-learnbox", null, null, "Books", EVENT_ID).getArguments();
        assertTrue(products.containsKey("rootCategoryId"));
        assertNull(products.getString("categoryId"));
        assertEquals("Books", products.getString("categoryName"));

        // The colour travels as a plain int, here 7.
        Bundle linked = ExhibitorDirections.actionLinkedExhibitorsList("exh-learnbox", 7, "Partners").getArguments();
        assertEquals(7, linked.getInt("color"));
        assertEquals("Partners", linked.getString("label"));

        // Both a null enum argument and a null string id are refused when the action is built, not
        // later when it is navigated.
        assertThrows(IllegalArgumentException.class,
                () -> ExhibitorDirections.actionExhibitorProgram("exh-learnbox", EVENT_ID, null));
        assertThrows(IllegalArgumentException.class,
                () -> ExhibitorDirections.actionLinkedExhibitorsList(null, 7, "Partners"));
    }

    @Test
    public void theCarouselGraphHoldsEveryAction() {
        // Must come before start so the exhibitor load has finished when the graph is read.
        ExhibitorScreens.runIoAtOnce();
        ExhibitorsActivity carousel = ExhibitorScreens.start(ExhibitorsActivity.Companion.createIntentForExhibitorId(
                RuntimeEnvironment.getApplication(), "exh-learnbox", EVENT_ID));
        // The graph is taken from the current fragment's nav controller, so it is the graph the
        // running carousel actually loaded.
        NavGraph graph = NavHostFragment.findNavController(ExhibitorScreens.currentFragment(carousel)).getGraph();
        // The program action must resolve to the program fragment as its destination, not merely
        // exist in the graph.
        assertEquals(R.id.exhibitorProgramFragment, graph.getAction(ExhibitorDirections.actionExhibitorProgram(
                "exh-learnbox", EVENT_ID, ProgramFormat.UNKNOWN).getActionId()).getDestinationId());
        // Two of the ids come straight from R.id, while the rest come from their directions;
        // getAction returns null for any id the graph lacks.
        for (int action : new int[]{ExhibitorDirections.toExhibitors().getActionId(),
                ExhibitorDirections.toExhibitorMembers().getActionId(), ExhibitorDirections.toRequestMeeting().getActionId(),
                R.id.actionExhibitorProducts, R.id.actionLinkedExhibitorsList}) {
            assertTrue(graph.getAction(action) != null);
        }
    }
}
