/*
 * Shows one day's program entries in a recycler list and drives it through a ProgramPagePresenter.
 * The arguments packed by newInstance are read in onAttach to set up the presenter's filter, so
 * filterCommunicator must be assigned before the fragment attaches. Each rendered state replaces
 * the adapter items and, when it carries a first visible item, scrolls there. Taps bookmark an
 * entry or open a carousel of all entries. Scroll and refresh events go to programCommunicator,
 * and item interaction toggles input on a parent ProgramFilterFragment.
 */
package com.dravono.apps.android.ui.program.list

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dravono.apps.android.atdmena.R
import com.dravono.apps.android.ui.filter.FilterCommunicator
import com.dravono.apps.android.ui.program.details.ProgramCarouselActivity
import com.dravono.apps.core.data.model.general.AggregationValue
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import com.dravono.apps.core.ui.adapter.program.Program
import com.dravono.apps.core.ui.adapter.program.ProgramBase
import com.dravono.apps.core.ui.adapter.program.ProgramListAdapter
import com.dravono.apps.core.ui.base.list.BaseListFragment
import com.dravono.apps.core.ui.base.recycler.decoration.ItemSpacingDecoration
import com.dravono.apps.core.ui.utils.getColor
import org.threeten.bp.ZonedDateTime

class ProgramListFragment : BaseListFragment<ProgramBase, ProgramListState, ProgramPagePresenter>(), ProgramListAdapter.Listener {

    private val adapter = ProgramListAdapter(this)

    companion object {
        // The keys must match the ones read in onAttach; day and aggregation are stored as
        // Serializable values and cast back there.
        fun newInstance(viewId: String, eventId: String, day: ZonedDateTime, aggregation: AggregationValue) = ProgramListFragment().apply {
            val args = bundleOf(
                "view_id" to viewId,
                "event_id" to eventId,
                "day" to day,
                "aggregation" to aggregation)
            arguments = args
        }
    }

    /**
     * Read in onAttach, so it must be set before attachment or that read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var filterCommunicator: FilterCommunicator
    /**
     * Used by the refresh and scroll listeners, so it must be set before the user can scroll or
     * pull to refresh.
     */
    lateinit var programCommunicator: ProgramCommunicator

    override fun createViewModel(): ProgramPagePresenter {
        return ViewModelProviders.of(this, viewModelFactory).get(ProgramPagePresenter::class.java)
    }

    override fun getAdapter(): ProgramListAdapter {
        return adapter
    }

    override fun renderState(state: ProgramListState) {
        super.renderState(state)
        // First jumps to three items above the target, so the smooth scroll only covers a short
        // distance. For example, target 20 jumps to 17 and then glides to 20, snapping it to the
        // top. Target 3 or less skips the jump and scrolls from the current position.
        val position = state.firstVisibleItem
        if (position != null) {
            if (position - 3 > 0) {
                recyclerView.scrollToPosition(position - 3)
            }
            val smoothScroller = createScroller()
            smoothScroller.targetPosition = position
            recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
        }
        // Items are set after the scroll is started, within the same render pass.
        adapter.setItems(state.items)
    }

    private fun createScroller(): RecyclerView.SmoothScroller {
        return object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }

            // Scrolls slower than the default speed
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                // The returned value is milliseconds per pixel, so doubling it halves the speed.
                return super.calculateSpeedPerPixel(displayMetrics).times(2F)
            }
        }
    }

    // Stops the parent from taking user input while an item is being interacted with
    override fun onItemInteractionStarted() {
        super.onItemInteractionStarted()
        (parentFragment as? ProgramFilterFragment)?.setUserInputEnabled(false)
    }

    /**
     * Pairs with onItemInteractionStarted and gives input back to the parent once the interaction
     * ends.
     */
    override fun onItemInteractionEnded() {
        super.onItemInteractionEnded()
        (parentFragment as? ProgramFilterFragment)?.setUserInputEnabled(true)
    }

    /**
     * A plain click toggles a bookmark through the presenter; opening details goes through
     * onProgramClickedAt instead.
     */
    override fun onProgramClicked(program: Program) {
        presenter.bookmarkProgram(program)
    }

    override fun onProgramSelected(program: Program) {
        super.onProgramSelected(program)
    }

    override fun onProgramClickedAt(program: Program, allProgram: List<Program>, index: Int) {
        // Returns without doing anything when the fragment is no longer attached to a context.
        val context = context ?: return
        startActivity(ProgramCarouselActivity.newIntent(context, allProgram, index))
    }

    override fun onExhibitorClick(exhibitor: ExhibitorItem, allExhibitors: List<ExhibitorItem>, index: Int) {
    }

    override fun onExhibitorAttendChanged(exhibitor: ExhibitorItem, active: Boolean) {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws if the fragment was created without arguments; a missing "view_id" fails on the
        // !! assertion.
        val args = requireArguments()
        presenter.setupFilter(
            viewId = args.getString("view_id")!!,
            searchQuery = null,
            communicator = filterCommunicator,
            filterDate = args.getSerializable("day") as ZonedDateTime,
            aggregationValue = args.getSerializable("aggregation") as AggregationValue
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(getColor(view.context, R.color.theme_background))

        recyclerView.isNestedScrollingEnabled = true

        recyclerView.addItemDecoration(ItemSpacingDecoration(adapter))
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        swipeRefreshLayout.setOnRefreshListener {
            // The spinner is hidden at once, and the actual reload is left to programCommunicator.
            swipeRefreshLayout.isRefreshing = false
            programCommunicator.refresh()
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                programCommunicator.onScrollStateChanged(newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val firstVisibleItem =
                    (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                // The dy check skips the zero-delta onScrolled call that RecyclerView makes after
                // a layout, so only real scrolling at the top reaches the presenter.
                if (firstVisibleItem == 0 && dy != 0) {
                    presenter.onScrolledToTop()
                }
            }
        })
    }
}
