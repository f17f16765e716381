/*
 * Presents the programs linked to the program whose id is set in programId as a paged list. Pages
 * come from eventsRepository.getLinkedPrograms and pass through mergeItems, which regroups them
 * under section headers. Loading, error and loaded states are each pushed as a new BaseListAdapter
 * through updateState. Bookmark changes arrive two ways, from the toggle in bookmarkProgram and
 * from the repository stream subscribed in onCreate, and both end in onProgramUpdated, which swaps
 * the matching program in the current items.
 */
package com.dravono.apps.android.ui.program.linked

import android.content.Context
import com.dravono.apps.android.atdmena.R
import com.dravono.apps.android.utils.SkeletonUtils
import com.dravono.apps.core.data.model.Resource
import com.dravono.apps.core.data.model.general.TextItem
import com.dravono.apps.core.ui.adapter.program.BookmarkProgramUseCase
import com.dravono.apps.core.ui.adapter.program.Program
import com.dravono.apps.core.ui.adapter.program.ProgramBase
import com.dravono.apps.core.ui.adapter.program.ProgramLoadingItem
import com.dravono.apps.core.ui.adapter.program.ProgramSection
import com.dravono.apps.core.ui.base.list.BaseListAdapter
import com.dravono.apps.core.ui.base.list.BaseListPresenter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy
import timber.log.Timber

class LinkedProgramsPresenter(
    private val bookmarkProgramUseCase: BookmarkProgramUseCase,
    private val context: Context
) : BaseListPresenter<ProgramBase, BaseListAdapter<ProgramBase>>() {
    
    private val initialState = BaseListAdapter<ProgramBase>(emptyList())
    /**
     * Read by getSource, so it must be assigned before the first load or the lateinit access
     * throws.
     */
    lateinit var programId: String
    private var hasNextPage = false

    override fun onCreate() {
        super.onCreate()
        // Starts from an empty list, then subscribes so that bookmark changes reported by the
        // repository reach onProgramBookmarked.
        updateState(BaseListAdapter(emptyList()))
        addDisposable(eventsRepository.observeProgramBookmarks()
            .subscribeBy(onNext = ::onProgramBookmarked))
    }

    override fun getInitialState() = initialState

    /**
     * Loads all linked programs
     ******************************************************************************/

    override fun getSource(): Observable<Resource<ProgramBase>> {
        return eventsRepository.getLinkedPrograms(programId, pageRequest)
            .map(::toResource)
    }

    override fun showLoadingItems() {
        super.showLoadingItems()
        
        // Seven skeleton rows replace the items while loading; isLoading is true only for a first
        // load, not when loading more.
        val placeholders = SkeletonUtils.repeat(ProgramLoadingItem, 7)
        updateState(
            BaseListAdapter(placeholders, isLoading = !isLoadingMore())
        )
    }

    override fun onItemsLoaded(items: List<ProgramBase>) {
        updateState(
            BaseListAdapter(items)
        )
    }

    override fun onLoadError(throwable: Throwable) {
        Timber.d(throwable, "Error fetching exhibitors next page")
        val message = errorHandler.getMessage(throwable)
        // Drops the skeleton rows but keeps loaded items, so an error on a later page leaves
        // earlier results visible.
        updateState(
            BaseListAdapter(
                items = getState().items.filterNot { it is ProgramLoadingItem },
                isLoading = false,
                error = message
            )
        )
    }

    override fun hasMorePages(): Boolean = hasNextPage

    override fun onScrolled(dx: Int, dy: Int) { }

    /**
     * Groups linked programs by section having initial values + fetched new ones
     ******************************************************************************/

    override fun mergeItems(current: List<ProgramBase>, new: List<ProgramBase>): List<ProgramBase> {
        // Only current items that are linked Programs belonging to a group are carried into the
        // merge, each passed through copyLinked(true, false).
        val predicate: (ProgramBase) -> Boolean = { program ->
            program is Program && program.isLinked && program.isBelongingToGroup
        }

        // distinctBy keeps the first occurrence, so a kept current program wins over a new one
        // with the same id.
        val programs = current.asSequence()
            .filter(predicate)
            .map { (it as Program).copyLinked(true, false) }
            .plus(new)
            .distinctBy { (it as? Program)?.id }

        // LinkedHashMap keeps sections in order of first appearance; programs whose aggregation is
        // not a TextItem go under the null key.
        val itemsBySection = LinkedHashMap<String?, MutableList<ProgramBase>>()
        programs.forEach { program ->
            val key = ((program as Program).aggregation as? TextItem)?.label
            val items = itemsBySection.getOrPut(key) { mutableListOf() }
            items.add(program)
        }

        // Headers appear only with two or more sections. For example, programs labelled "A", none,
        // "A" give an "A" header with both A programs, then an "others" header with the unlabelled
        // one; if every program is labelled "A", no header is added.
        val isMultipleSection = itemsBySection.size > 1
        val results = mutableListOf<ProgramBase>()
        itemsBySection.forEach { (key, item) ->
            if (key != null && isMultipleSection) {
                results.add(ProgramSection(key))
            } else if (isMultipleSection) {
                results.add(ProgramSection(context.getString(R.string.common_others)))
            }
            results.addAll(item)
        }
        return results
    }

    /**
     * Bookmarks a program by dispatching the action to an Observable stream
     ******************************************************************************/

    fun bookmarkProgram(program: Program) {
        // Each emitted program replaces its match in state, and the subscription is held through
        // addDisposable.
        bookmarkProgramUseCase.toggleBookmark(program)
            .observeOn(schedulerProvider.ioScheduler)
            .subscribeBy(onNext = ::onProgramUpdated, onError = ::onProgramBookmarkError)
            .let(::addDisposable)
    }

    /**
     * Handles a program's (un)bookmarked result and updates the UI
     ******************************************************************************/
    
    private fun onProgramBookmarked(result: Pair<String, Boolean>) {
        // Looks the program up by id among the current items; if it is not listed, the event
        // changes nothing.
        val (programId, isBookmarked) = result
        val program = getState().items
            .filterIsInstance(Program::class.java)
            .firstOrNull { it.id == programId }
        
        // Builds a copy of the found program that carries the reported bookmark flag, then
        // replaces it in state.
        program?.let { onProgramUpdated(Program.`copy$default`(it, null, null, null, null, null, isBookmarked, null, null, null, 0, 0, null, false, null, false, null, null, null, 0x3FFFF and 32.inv(), null)) }
    }

    /**
     * Replaces a program in the current state and updates the UI
     ******************************************************************************/
    
    private fun onProgramUpdated(program: Program) {
        // Matches by id, leaving other programs and section headers untouched.
        val programs = getState().items.map {
            if (it is Program && it.id == program.id) program else it
        }
        // Also clears any previous error, so a successful update hides an earlier bookmark error.
        updateState(getState().copy(items = programs, error = null))
    }

    /**
     * Logs the error and displays its message
     ******************************************************************************/
    
    private fun onProgramBookmarkError(throwable: Throwable) {
        Timber.d(throwable, "Error bookmarking program!")
        val errorMessage = errorHandler.getMessage(throwable)
        // Keeps the current items and only sets the error message, passing the throwable along to
        // updateState.
        updateState(getState().copy(error = errorMessage), throwable)
    }
}
