/*
 * Shows a program as a tabbed ViewPager2 whose pages come from ProgramDayAdapter, one per
 * aggregation value that ProgramListPresenter delivers through renderState. onAttach reads the
 * navigation args and gives every ProgramListFragment page this screen's filters and
 * ProgramCommunicator as it attaches. It then initializes the presenter and starts a load, and
 * onViewCreated wires the pager, tabs and communicator streams. Each reload remembers the open
 * day, resets the pager adapter on the main looper and asks the presenter to reload. renderState
 * then switches the skeleton, the empty or error view and the tabs, and jumps to the page that
 * computeCurrentTabIndex picks.
 */
package com.dravono.apps.android.ui.program.list

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.widget.ViewPager2
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.tabs.TabLayout
import com.dravono.apps.android.atdmena.R
import com.dravono.apps.android.ui.filter.BaseFilterFragment
import com.dravono.apps.android.ui.myvisit.MyVisitsActivity
import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType
import com.dravono.apps.core.data.model.general.AggregationValue
import com.dravono.apps.core.data.model.general.DayItem
import com.dravono.apps.core.ui.base.ActivityTitleHost
import com.dravono.apps.core.ui.base.recycler.updateItems
import com.dravono.apps.core.ui.base.list.BaseListAdapter
import com.dravono.apps.core.ui.utils.ViewUtils
import com.dravono.apps.core.ui.widget.ErrorView
import com.dravono.apps.core.ui.widget.SwapTextView
import org.threeten.bp.ZonedDateTime as DateTime
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import javax.inject.Inject
import shared.common.core.app.time.DateProvider
import design.ui.app.core.theme.resources.coloring.Coloring

/**
 * Program of one view, split into tabs with one pager page per aggregation value
 * (for example a day).
 */
class ProgramFilterFragment : BaseFilterFragment<BaseListAdapter<AggregationValue>, ProgramListPresenter>(), TabLayout.OnTabSelectedListener {

    /**
     * Its refresh stream triggers reloadContent, its autoPageTurn stream toggles swiping, and each
     * page receives the same instance.
     */
    @Inject
    lateinit var programCommunicator: ProgramCommunicator

    /**
     * Supplies "today" for computeCurrentTabIndex.
     */
    @Inject
    lateinit var dateProvider: DateProvider

    override val titleRes: Int = R.string.discover_filters_text

    /**
     * ViewModelProviders.of(this) scopes the presenter to this fragment, so it outlives
     * configuration changes of the view.
     */
    override fun createViewModel(): ProgramListPresenter {
    	return ViewModelProviders
    			.of(this, mViewModelFactory)
    			.get(ProgramListPresenter::class.java)
    }

    /**
     * Set in onAttach, so any use of viewId, eventId, label or selectedTab needs onAttach to have
     * run.
     */
    private lateinit var args: ProgramFilterFragmentArgs

    /**
     * Date of the page that was open when the last reload started; it stays null until a reload
     * finds a DayItem page, and computeCurrentTabIndex tries it first.
     */
    private var selectedDate: DateTime? = null

    /** What the view listens to; released with the view. */
    private val viewDisposables = CompositeDisposable()

    /**
     * Lazy so the adapter is built only after args exists; one instance lives as long as the
     * fragment and is reattached to each new view.
     */
    private val pagerAdapterLazy = lazy { ProgramDayAdapter(childFragmentManager, lifecycle, args.viewId, args.eventId)  }

    private fun getPagerAdapter(): ProgramDayAdapter {
        return pagerAdapterLazy.value
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setHasOptionsMenu(true)
        // Must come before presenter.initialize and reloadContent, which read args directly or
        // through the lazy adapter.
        args = ProgramFilterFragmentArgs.fromBundle(requireArguments())
        // Each page's list follows this screen's filters and refresh.
        childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            // Pre-attach runs before the page's own onAttach, so both communicators are set before
            // the page starts its lifecycle; the false flag limits this to direct children.
            override fun onFragmentPreAttached(fm: FragmentManager, page: Fragment, context: Context) {
                (page as? ProgramListFragment)?.filterCommunicator = selectedFilters
                (page as? ProgramListFragment)?.programCommunicator = programCommunicator
            }
        }, false)
        // Initialization precedes reloadContent because the posted block calls presenter.reload.
        presenter.initialize(args.viewId, args.eventId, selectedFilters)
        // No view exists yet here; the posted block skips the pager through its safe calls but
        // still reloads the presenter.
        reloadContent()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_program_filter, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_fragment_program_list, menu);
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionMyVisit) {
            openMyVisits()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The item is shown only when the presenter has a myVisitsConfig, and openMyVisits checks
        // it again.
        menu.findItem(R.id.actionMyVisit)?.isVisible = presenter.myVisitsConfig != null
    }

    override fun getNestedFragment(): Fragment? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (lifecycleActivity as? ActivityTitleHost)?.setTitle(args.label)
        selectTab(args.selectedTab)
        // Keeps two pages on each side of the current one alive.
        view.findViewById<ViewPager2>(R.id.content).offscreenPageLimit = 2
        view.findViewById<ViewPager2>(R.id.content).adapter = getPagerAdapter()
        // Each tab gets a custom view from the adapter with the current coloring, and the tab
        // listeners below look inside it for dayOfWeek and category.
        ViewUtils.attachTabs(view.findViewById<TabLayout>(R.id.tabLayout), view.findViewById<ViewPager2>(R.id.content)) { tab: TabLayout.Tab, idx: Int ->
            tab.customView =  getPagerAdapter().getView(view.context, idx, coloring)
        }
        view.findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)

        // Both subscriptions go into viewDisposables so they end with this view.
        programCommunicator.refresh.subscribeBy(onNext = {
            reloadContent()
        }).addTo(viewDisposables)
        // While auto page turning is on, the user cannot swipe.
        programCommunicator.autoPageTurn.subscribeBy(onNext = { autoPageTurn ->
            this.view?.findViewById<ViewPager2>(R.id.content)!!.isUserInputEnabled = !autoPageTurn
        }).addTo(viewDisposables)

        // Stretch the tab strip to the full height of the TabLayout.
        view.findViewById<TabLayout>(R.id.tabLayout).post {
            // Matches the parent rather than copying its height, which is 0 while the tabs are hidden.
            val child = this.view?.findViewById<TabLayout>(R.id.tabLayout)!!.getChildAt(0)
            if (child.layoutParams is FrameLayout.LayoutParams) {
                (child.layoutParams as FrameLayout.LayoutParams).height =
                        FrameLayout.LayoutParams.MATCH_PARENT
            }
        }
    }

    /**
     * clear instead of dispose keeps the composite usable for the subscriptions of a recreated
     * view.
     */
    override fun onDestroyView() {
        viewDisposables.clear()
        super.onDestroyView()
    }

    private fun reloadContent() {
        // With pages present, the current one is remembered by date, e.g. page 2 being a Wed
        // DayItem stores Wed; a non-day page stores null.
        if (getPagerAdapter().itemCount > 0) {
            val item = getPagerAdapter().items[view?.findViewById<ViewPager2>(R.id.content)!!.currentItem] as? DayItem
            selectedDate = item?.date
        }
        // Posted to the main looper so it runs after the current work; detaching and reattaching
        // the same adapter makes ViewPager2 rebuild its pages.
        Handler(Looper.getMainLooper()).post {
            view?.findViewById<ViewPager2>(R.id.content)?.adapter = null
            view?.findViewById<ViewPager2>(R.id.content)?.adapter = getPagerAdapter()
            presenter.reload()
        }
    }

    /**
     * The tab indicator follows the primary color.
     */
    override fun applyColoring(coloring: Coloring) {
        super.applyColoring(coloring)
        view?.findViewById<TabLayout>(R.id.tabLayout)!!.setSelectedTabIndicatorColor(coloring.primaryColor)
    }

    override fun renderState(state: BaseListAdapter<AggregationValue>) {
        // The skeleton shows only while loading with nothing to display; loading with items
        // already present hides it.
        if (state.isLoading && state.items.isEmpty()) {
            view?.findViewById<View>(R.id.skeleton)!!.visibility = View.VISIBLE
            view?.findViewById<ShimmerFrameLayout>(R.id.shimmer)?.startShimmer()
        } else {
            view?.findViewById<View>(R.id.skeleton)!!.visibility = View.GONE
        }
        // An empty result after loading shows the error texts when state.error is set, otherwise
        // the no-results texts.
        if (state.items.isEmpty() && !state.isLoading) {
            val animationResId: Int
            val titleResId: Int
            val messageResId: Int
            if (state.error == null) {
                animationResId = R.string.lottie_search_no_results
                titleResId = R.string.common_no_results
                messageResId = R.string.empty_view_explain_no_results
            } else {
                animationResId = R.string.lottie_general_error
                titleResId = R.string.common_fetch_error
                messageResId = R.string.error_network_generic_message
            }
            showStateMessage(animationResId, titleResId, messageResId)
        } else {
            view?.findViewById<ErrorView>(R.id.errorView)!!.visibility = View.GONE
        }
        // One item hides the tabs; two or more show them.
        view?.findViewById<TabLayout>(R.id.tabLayout)!!.visibility = if (state.items.size > 1) View.VISIBLE else View.GONE
        view?.findViewById<TabLayout>(R.id.tabLayout)!!.tabMode = if (state.items.size >= 6) {
            // if there are many dates, let the tabs scroll when they do not fit
            TabLayout.MODE_AUTO
        } else {
            TabLayout.MODE_FIXED
        }

        // Items are updated first because computeCurrentTabIndex reads them from the adapter.
        getPagerAdapter().updateItems(state.items)

        // false jumps to the page without a scroll animation.
        view?.findViewById<ViewPager2>(R.id.content)!!.setCurrentItem(computeCurrentTabIndex(), false)
    }

    /**
     * Lets callers enable or disable swiping between pages.
     */
    fun setUserInputEnabled(userInputEnabled: Boolean) {
        view?.findViewById<ViewPager2>(R.id.content)!!.isUserInputEnabled = userInputEnabled
    }

    /**
     * Picks the page to show after new items arrive. Only DayItem dates count, and the order is:
     * the date that was open before the reload, then today, then the first date before today, then
     * 0. The result is that date's page. For example, with dates Mon, Tue, Wed, no remembered date
     * and today Tue, the result is 1. With no DayItem entries the result is 0.
     */
    private fun computeCurrentTabIndex(): Int {
        // Indexes are found in the DayItem-only list and mapped back to the full item list; e.g.
        // items [other, Mon, Tue] with Tue picked gives day index 1, days[1] is Tue, and the
        // result is 2.
        return getPagerAdapter().items
                .filterIsInstance(DayItem::class.java)
                .takeIf { it.isNotEmpty() }
                ?.let { days ->
                    val dates = getPagerAdapter().items
                            .filterIsInstance(DayItem::class.java)
                            .map { it.date }
                    // Comparisons use the local date, so the time of day is ignored.
                    val now = dateProvider.now().toLocalDate()
                    when {
                        // The remembered date must match by ZonedDateTime equality, not only by
                        // day.
                        dates.indexOf(selectedDate).takeIf { it >= 0 } != null -> dates.indexOf(selectedDate)
                        dates.indexOfFirst { it.toLocalDate() == now }.takeIf { it >= 0 } != null -> dates.indexOfFirst { it.toLocalDate() == now }
                        // Takes the first date in list order that lies before today; dates Mon,
                        // Tue with today Thu give index 0.
                        dates.withIndex().find { it.value.toLocalDate().isBefore(now) }?.index != null -> dates.withIndex().find { it.value.toLocalDate().isBefore(now) }?.index!!
                        else -> 0
                    }.takeIf { it >= 0 }?.let { getPagerAdapter().items.indexOf(days[it]) } ?: 0
                }
                ?: 0
    }

    /**
     * An unselected tab keeps the primary color for the weekday and turns its category blue_gray.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {
        getDayOfWeekView(tab)?.setTextColor(coloring.primaryColor)
        getCategoryView(tab)?.setTextColor(ViewUtils.getColor(requireContext(), R.color.blue_gray))
    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    /**
     * A selected tab shows both texts in the primary color.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        getDayOfWeekView(tab)?.setTextColor(coloring.primaryColor)
        getCategoryView(tab)?.setTextColor(coloring.primaryColor)
    }

    /**
     * Null when the tab has no custom view or no such child, and the callers then skip the color
     * change.
     */
    private fun getDayOfWeekView(tab: TabLayout.Tab): SwapTextView? {
        return tab.customView?.findViewById(R.id.dayOfWeek)
    }

    private fun getCategoryView(tab: TabLayout.Tab): SwapTextView? {
        return tab.customView?.findViewById(R.id.category)
    }

    /**
     * animationRes is a string resource whose text is passed to setAnimFile; the action text is
     * cleared before the animation plays.
     */
    private fun showStateMessage(animationRes: Int, @StringRes titleRes: Int, @StringRes messageRes: Int) {
        view?.findViewById<ErrorView>(R.id.errorView)!!.visibility = View.VISIBLE
        view?.findViewById<ErrorView>(R.id.errorView)!!.setAnimFile(getString(animationRes))
        view?.findViewById<ErrorView>(R.id.errorView)!!.title = getString(titleRes)
        view?.findViewById<ErrorView>(R.id.errorView)!!.message = getString(messageRes)
        view?.findViewById<ErrorView>(R.id.errorView)!!.actionText = null
        view?.findViewById<ErrorView>(R.id.errorView)!!.playAnimation()
    }

    /**
     * Opens the schedule tab of My Visits only when a context, an event id and a config all exist;
     * otherwise it does nothing.
     */
    private fun openMyVisits() {
        context?.let { context ->
            presenter.eventId?.let { eventId ->
                presenter.myVisitsConfig?.let { config ->
                    startActivity(MyVisitsActivity.createIntent(context, eventId, presenter.eventTitle, config, MyVisitTabType.SCHEDULE))
                }
            }
        }
    }
}
