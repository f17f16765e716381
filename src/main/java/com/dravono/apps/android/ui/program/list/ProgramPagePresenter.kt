/*
 * Shows a paged, filterable list of programs for one view, built from section headers, program
 * rows, an optional recommendations header and a loading row. setupFilter must run before any
 * load, because loadFirstPage and loadNextPage read viewId, filterDate, the search query, the
 * filter input and aggregationValue. Each fetched page passes through RecommendationsMapper, which
 * records the recommendations header and the grid flag. mergeItems then regroups every program
 * loaded so far into sections. Bookmark changes, whether they come from bookmarkProgram or from
 * the repository's bookmark stream, replace the matching program in both the list and the header.
 * pendingFirstPage connects loadFirstPage to onItemsLoaded so that a list for today can scroll to
 * the next upcoming program.
 */
package com.dravono.apps.android.ui.program.list

import android.content.Context
import com.dravono.apps.android.atdmena.R
import com.dravono.apps.android.coreapi.type.Core_EventFilterInInput
import com.dravono.apps.android.coreapi.type.Core_EventPlanningListViewFilterInput
import com.dravono.apps.android.extensions.withSpanSize
import com.dravono.apps.android.ui.filter.FilterCommunicator
import com.dravono.apps.android.ui.filter.FilterListPresenter
import com.dravono.apps.core.data.model.Page
import com.dravono.apps.core.data.model.event.ProgramListData
import com.dravono.apps.core.data.model.general.AggregationValue
import com.dravono.apps.core.data.model.general.DayItem
import com.dravono.apps.core.data.model.general.TextItem
import com.dravono.apps.core.ui.adapter.program.BookmarkProgramUseCase
import com.dravono.apps.core.ui.adapter.program.Program
import com.dravono.apps.core.ui.adapter.program.ProgramBase
import com.dravono.apps.core.ui.adapter.program.ProgramLoadingItem
import com.dravono.apps.core.ui.adapter.program.ProgramSection
import com.dravono.apps.core.ui.adapter.program.RecommendationsHeader
import com.dravono.apps.core.ui.utils.date.DateFormatStyle
import com.dravono.apps.core.ui.utils.date.DateFormatter
import com.apollographql.apollo.api.Input
import shared.app.android.base.utils.nullIfEmpty
import shared.common.core.app.time.DateProvider
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.kotlin.subscribeBy
import org.threeten.bp.ZonedDateTime
import timber.log.Timber

open class ProgramPagePresenter(
    private val context: Context,
    private val bookmarkProgramUseCase: BookmarkProgramUseCase,
    private val dateProvider: DateProvider,
    private val dateFormatter: DateFormatter
) : FilterListPresenter<ProgramBase, ProgramListState, Core_EventPlanningListViewFilterInput>() {

    /**
     * Reading this before setupFilter throws UninitializedPropertyAccessException.
     */
    private lateinit var viewId: String
    private var filterDate: ZonedDateTime? = null
    private var recommendationsHeader: RecommendationsHeader? = null
    /**
     * Set only when the first page comes from getProgramsFromNow. onItemsLoaded reads it and then
     * clears it.
     */
    private var pendingFirstPage: Boolean = false
    /**
     * Copied from each mapped page's isGrid, so the most recent page decides. Every state built
     * here carries this value forward.
     */
    private var grid: Boolean = false
    private var aggregationValue: AggregationValue? = null

    /**
     * Builds the header only while recommendationsHeader is still null, so it is never rebuilt
     * once it exists. For example, 3 recommendations with a totalCount of 11 produce a header.
     * With only 2 recommendations, or a totalCount of 10, the header stays null, and the next page
     * tries again.
     */
    private inner class RecommendationsMapper : Function<ProgramListData, Page<ProgramBase>> {

        override fun apply(data: ProgramListData): Page<ProgramBase> {
            if (recommendationsHeader == null) {
                // Recommended programs are created with a null aggregation, while list programs
                // receive aggregationValue.
                recommendationsHeader = data.recommendations?.map { Program.factory.create(it, null) }
                    ?.nullIfEmpty()?.let { recommendations ->
                    // Only show recommendations when there are enough of them and enough programs
                    recommendations.takeIf { recommendations.size > 2 && data.program.totalCount > 10 }?.let {
                        RecommendationsHeader(
                            context.getString(
                                R.string.products_header_recommendations
                            ), it
                        )
                    }
                }
            }
            grid = data.isGrid
            return data.program.mapItems {
                Program.factory.create(it, aggregationValue)
            }
        }
    }

    private val emptyState: ProgramListState =
        ProgramListState()

    private var hasPendingUpdate: Boolean = false

    private fun now(): ZonedDateTime {
        return dateProvider.now()
    }

    /**
     * Compares only the local dates, each taken in its own zone. The result is false when
     * filterDate is null.
     */
    private fun isSameDayAsNow(): Boolean {
        return filterDate?.toLocalDate() == now().toLocalDate()
    }

    private fun mapRecommendations(observable: Observable<ProgramListData>): Observable<Page<ProgramBase>> {
        return observable.map(RecommendationsMapper())
    }

    /**
     * Clears firstVisibleItem so that showing the error does not trigger a scroll again. The
     * throwable is passed along to updateState.
     */
    private fun onProgramBookmarkError(e: Throwable) {
        Timber.d(e, "Error bookmarking program!")
        val errorMessage = errorHandler.getMessage(e)

        updateState(
            state.copy(firstVisibleItem = null, errorMessage = errorMessage),
            e
        )
    }

    /**
     * An event whose id matches no Program in state.items is dropped, even if that program appears
     * in the recommendations header.
     */
    private fun onProgramBookmarked(bookmark: Pair<String, Boolean>) {
        val (id, isBookmarked) = bookmark
        // Builds a copy that carries the new isBookmarked value.
        val updatedProgram = state.items.filterIsInstance<Program>().find {
            it.id == id
        }?.let { Program.`copy$default`(it, null, null, null, null, null, isBookmarked, null, null, null, 0, 0, null, false, null, false, null, null, null, 262111, null) }

        updatedProgram?.let {
            onProgramUpdated(it)
        }
    }

    /**
     * Swaps the program by id in the list. If the first item is a RecommendationsHeader, the
     * header is rebuilt with the same swap, even when none of its programs match.
     */
    private fun onProgramUpdated(program: Program) {
        val mutableList = state.items.map {
            if (it is Program && it.id == program.id) program
            else it
        }.toMutableList()

        (mutableList.firstOrNull() as? RecommendationsHeader)?.programs?.map {
            if (it.id == program.id) program
            else it
        }?.let {
            mutableList[0] = RecommendationsHeader(
                context.getString(R.string.products_header_recommendations),
                it
            )
        }

        updateState(state.copy(items = mutableList, firstVisibleItem = null, errorMessage = null))
    }

    /**
     * Adds the repository's bookmark stream on top of whatever the base class observes. The
     * subscription is tracked through addDisposable.
     */
    override fun observeBookmarks() {
        super.observeBookmarks()

        addDisposable(eventsRepository.observeProgramBookmarks()
            .subscribeBy(onNext = ::onProgramBookmarked))
    }

    public override fun getInitialState(): ProgramListState {
        return emptyState
    }

    /**
     * All of these values feed every later page request, so changing them affects only loads that
     * start afterwards.
     */
    fun setupFilter(
        viewId: String,
        searchQuery: String?,
        communicator: FilterCommunicator,
        filterDate: ZonedDateTime?,
        aggregationValue: AggregationValue
    ) {
        this.viewId = viewId
        setSearchQuery(searchQuery)
        attachFilterCommunicator(communicator)
        this.filterDate = filterDate
        this.aggregationValue = aggregationValue
    }

    /**
     * The filters are always sent as a present optional, so an empty list is passed explicitly
     * rather than left absent.
     */
    override fun buildFilterInput(filters: List<Core_EventFilterInInput>): Core_EventPlanningListViewFilterInput {
        return Core_EventPlanningListViewFilterInput(
            mustEventFiltersIn = Input.optional(filters)
        )
    }

    override fun onSearchQueryChanged(eventId: String, query: String) {
    }

    /**
     * Concatenates current and new, keeps only Program items (dropping sections, headers and
     * loading rows), and removes duplicates by id, keeping the first occurrence. The section key
     * is the DayItem date, formatted as a time when aggregationValue is a DayItem and as a short
     * date otherwise. Failing that, the key is the TextItem label, and failing that, null.
     */
    override fun mergeItems(
        current: List<ProgramBase>,
        new: List<ProgramBase>
    ): List<ProgramBase> {
        val mergedList = mutableListOf<ProgramBase>()

        val items = current.asSequence()
            .plus(new)
            .filterIsInstance<Program>()
            .distinctBy { it.id }

        // groupBy keeps keys in order of first appearance, so sections follow the order of the
        // programs.
        val sections = items.groupBy { program ->
            (program.aggregation as? DayItem)?.date
                ?.let { startTime ->
                    when (aggregationValue) {
                        is DayItem -> dateFormatter.format(
                            startTime,
                            DateFormatStyle.TIME_ONLY
                        )
                        else -> dateFormatter.format(
                            startTime,
                            DateFormatStyle.DATE_SHORT
                        )
                    }
                }
                ?: ((program.aggregation as? TextItem)?.label)
        }

        // For example, the keys "10:00" and null produce a "10:00" header and an "others" header.
        // If every key is null, there is a single group and no header at all.
        val hasMultipleSection = sections.size > 1
        sections.forEach { (day, programs) ->
            if (day != null) {
                mergedList.add(ProgramSection(day))
            } else if (hasMultipleSection) {
                val others = context.getString(R.string.common_others)
                mergedList.add(ProgramSection(others))
            }
            mergedList.addAll(programs)
        }

        return mergedList
    }

    override fun onFilterInputChanged(
        eventId: String,
        filters: Core_EventPlanningListViewFilterInput
    ) {
    }

    /**
     * The toggle runs on the io scheduler. The returned program goes through onProgramUpdated, and
     * failures go to onProgramBookmarkError.
     */
    fun bookmarkProgram(program: Program) {
        addDisposable(
            bookmarkProgramUseCase.toggleBookmark(program)
                .subscribeOn(schedulerProvider.ioScheduler)
                .subscribeBy(onError = ::onProgramBookmarkError, onNext = ::onProgramUpdated)
        )
    }

    public override fun loadFirstPage(): Observable<Page<ProgramBase>> {
        // The now-based query is used only for today's filter date when there is no initial
        // cursor. All other first loads start from initialCursor().
        val programData = if (isSameDayAsNow() && initialCursor() == null) {
            pendingFirstPage = true
            eventsRepository.getProgramsFromNow(
                viewId = viewId,
                now = now(),
                filterDate = filterDate,
                filterQuery = searchQuery,
                facetsFilterInput = filterInput,
                scopes = listOf(aggregationValue?.id),
                aggregation = aggregationValue
            )
        } else {
            eventsRepository.getPrograms(
                viewId = viewId,
                cursor = initialCursor(),
                filterQuery = searchQuery,
                filterDate = filterDate,
                facetsFilterInput = filterInput,
                scopes = listOf(aggregationValue?.id),
                aggregation = aggregationValue
            )
        }

        return mapRecommendations(
            programData
        )
    }

    /**
     * Does not add a second loading row when one is already last. The span size depends on
     * hasNextPage. The state is built fresh, so any fields not passed take ProgramListState's
     * defaults.
     */
    override fun appendLoadingItem() {
        super.appendLoadingItem()
        val items: List<ProgramBase> = state.let { programState ->
            if (programState.items.lastOrNull() is ProgramLoadingItem) {
                programState.items
            } else {
                val spanSize = if (hasNextPage()) 7 else 1
                programState.items + ProgramLoadingItem.withSpanSize(
                    spanSize
                )
            }
        }

        updateState(ProgramListState(items = items, hasNextPage = hasNextPage(), isGrid = grid))
    }

    override fun prependHeader() {
        super.prependHeader()
        // A null header adds nothing, and the list is otherwise unchanged.
        val items =
            (listOfNotNull(recommendationsHeader) + state.items)
        updateState(
            ProgramListState(items = items, hasNextPage = hasNextPage(), firstVisibleItem = null, isGrid = grid)
        )
    }

    override fun onItemsLoaded(items: List<ProgramBase>) {
        // For example, take [Section "09:00", P at 08:00, Section "10:00", P at 10:00] with the
        // current time at 09:30. The first program after now is at index 3, and since the item
        // before it is a section, the result is 2. If no program starts after now, the result is
        // null.
        val firstVisibleItem = if (pendingFirstPage && aggregationValue is DayItem) {
            items.indexOfFirst { it is Program && it.beginsAt.isAfter(now()) }
                .takeIf { it >= 0 }
                ?.let { firstProgramIndex ->
                    if (firstProgramIndex > 0 && items[firstProgramIndex - 1] is ProgramSection) {
                        firstProgramIndex - 1
                    } else firstProgramIndex
                }
        } else null

        updateState(
            ProgramListState(
                items = items,
                firstVisibleItem = firstVisibleItem,
                isGrid = grid
            )
        )

        // Cleared so that later loads do not scroll again.
        pendingFirstPage = false
    }

    override fun onPageLoaded(
        prev: Page<ProgramBase>,
        curr: Page<ProgramBase>
    ) {
        // The count is read before super.onPageLoaded and pushed again afterwards, so any value
        // the super call writes is overwritten.
        val resultsCount = filterCommunicator.resultsCountRelay.value ?: 0

        super.onPageLoaded(prev, curr)

        filterCommunicator.resultsCountRelay.accept(resultsCount)
    }

    /**
     * Removes the loading row and sets hasNextPage to false, which stops further paging until the
     * state changes.
     */
    override fun onNextPageError(throwable: Throwable) {
        Timber.d(throwable, "Error fetching members next page")
        val errorMessage = errorHandler.getMessage(throwable)
        val itemsWithoutLoading = state.items.filterNot { it is ProgramLoadingItem }
        updateState(
            ProgramListState(
                items = itemsWithoutLoading,
                hasNextPage = false,
                errorMessage = errorMessage,
                isGrid = grid
            )
        )
    }

    /**
     * A missing cursor is reported as an error Observable instead of being thrown, so the failure
     * travels down the stream.
     */
    public override fun loadNextPage(): Observable<Page<ProgramBase>> {
        return previousCursor()?.let { cursor ->
            eventsRepository.getProgramsNextPage(
                viewId = viewId,
                currentCursor = cursor,
                filterQuery = searchQuery,
                filterDate = filterDate,
                facetsFilterInput = filterInput,
                scopes = listOf(aggregationValue?.id),
                aggregation = aggregationValue
            )
            .let(::mapRecommendations)
        } ?: Observable.error(
            IllegalStateException("Previous cursor" + "is null, it should be non-null at this point!")
        )
    }

    override fun isFiltering(): Boolean = hasPendingUpdate

    override fun onPageScrolled(
        firstVisibleItem: Int,
        lastVisibleItem: Int
    ) {
    }
}
