package com.dravono.apps.android.ui.program.linked

import android.content.Context
import com.dravono.apps.android.atdmena.R
import com.dravono.apps.android.utils.LoadingPlaceholders
import com.dravono.apps.core.data.model.Resource
import com.dravono.apps.core.data.model.general.AggregationText
import com.dravono.apps.core.ui.adapter.program.BookmarkProgramUseCase
import com.dravono.apps.core.ui.adapter.program.Program
import com.dravono.apps.core.ui.adapter.program.ProgramBase
import com.dravono.apps.core.ui.adapter.program.ProgramLoadingItem
import com.dravono.apps.core.ui.adapter.program.ProgramSectionHeader
import com.dravono.apps.core.ui.base.list.BaseListAdapter
import com.dravono.apps.core.ui.base.list.BaseListPresenter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy
import timber.log.Timber

class LinkedProgramsPresenter(
    private val bookmarkProgramUseCase: BookmarkProgramUseCase,
    private val context: Context
) : BaseListPresenter<ProgramBase, BaseListAdapter<ProgramBase>>() {
    
    private val state = BaseListAdapter<ProgramBase>(emptyList())
    lateinit var programId: String
    private var hasNextPage = false

    override fun onAttach() {
        super.onAttach()
        updateState(BaseListAdapter(emptyList()))
        eventsRepository.bookmarkResults()
            .subscribeBy(onNext = ::onProgramBookmarked)
    }

    override fun getState() = state

    /**
     * Loads all linked programs
     ******************************************************************************/

    override fun loadLinkedPrograms(): Observable<Resource<ProgramBase>> {
        return eventsRepository.getLinkedPrograms(programId, pageRequest)
            .map(::toResource)
    }

    override fun loadInitialItems() {
        super.loadInitialItems()
        
        // Seven placeholder rows are shown until the first page arrives.
        val placeholders = LoadingPlaceholders.create(ProgramLoadingItem, 7)
        updateState(
            BaseListAdapter(placeholders, loadingType = isLoadingFirst())
        )
    }

    override fun showItems(items: List<ProgramBase>) {
        updateState(
            BaseListAdapter(items)
        )
    }

    override fun showNextPageError(throwable: Throwable) {
        Timber.d(throwable, "Error fetching exhibitors next page")
        val message = errorMapper.toMessage(throwable)
        updateState(
            BaseListAdapter(
                items = currentState.items.filterNot { it is ProgramLoadingItem },
                loadingType = false,
                error = message
            )
        )
    }

    override fun hasMorePages(): Boolean = hasNextPage

    override fun onScrolled(dx: Int, dy: Int) { }

    /**
     * Groups linked programs by section having initial values + fetched new ones
     ******************************************************************************/

    override fun groupPrograms(current: List<ProgramBase>, new: List<ProgramBase>): List<ProgramBase> {
        val predicate: (ProgramBase) -> Boolean = { program ->
            program is Program && program.isLinked && program.isBelongingToGroup
        }

        // First occurrence wins in distinctBy, so programs already shown (with the group flag
        // cleared) take precedence over a fetched copy with the same id. Non-Program items all
        // share the null key.
        val programs = current.asSequence()
            .filter(predicate)
            .map { (it as Program).copy(isBelongingToGroup = false) }
            .plus(new)
            .distinctBy { (it as? Program)?.id }

        // LinkedHashMap keeps sections in the order their first program appears, so the list order
        // is stable across pages.
        val itemsBySection = LinkedHashMap<String?, MutableList<ProgramBase>>()
        programs.forEach { program ->
            val key = ((program as Program).aggregation as? AggregationText)?.label
            val items = itemsBySection.getOrPut(key) { mutableListOf() }
            items.add(program)
        }

        // Headers are added only when there are two or more sections. A single section, labelled
        // or not, is shown without any header.
        val isMultipleSection = itemsBySection.size > 1
        val results = mutableListOf<ProgramBase>()
        itemsBySection.forEach { (key, item) ->
            if (key != null && isMultipleSection) {
                results.add(ProgramSectionHeader(key))
            } else if (isMultipleSection) {
                // The unlabelled (null) section gets the generic "others" header when other
                // sections exist.
                results.add(ProgramSectionHeader(context.getString(R.string.common_others)))
            }
            results.addAll(item)
        }
        return results
    }

    /**
     * Bookmarks a program by dispatching the action to an Observable stream
     ******************************************************************************/

    fun bookmarkProgram(program: Program) {
        bookmarkProgramUseCase.invoke(program)
            .observeOn(schedulerProvider.ioScheduler)
            .subscribeBy(onNext = ::onProgramUpdated, onError = ::onProgramBookmarkError)
            .addToDisposables()
    }

    /**
     * Handles a program's (un)bookmarked result and updates the UI
     ******************************************************************************/
    
    private fun onProgramBookmarked(result: Pair<String, Boolean>) {
        val (programId, isBookmarked) = result
        val program = currentState.items
            .filterIsInstance(Program::class.java)
            .firstOrNull { it.id == programId }
        
        // A result for an id not in the current list is ignored.
        program?.let { onProgramUpdated(it.copy(isBookmarked = isBookmarked)) }
    }

    /**
     * Replaces a program in the current state and updates the UI
     ******************************************************************************/
    
    private fun onProgramUpdated(program: Program) {
        // Only the entry with a matching id is replaced. Order and all other items stay as they
        // were.
        val programs = currentState.items.map {
            if (it is Program && it.id == program.id) program else it
        }
        // A successful update also clears any error left from an earlier failure.
        updateState(currentState.copy(items = programs, error = null))
    }

    /**
     * Logs the error and displays its message
     ******************************************************************************/
    
    private fun onProgramBookmarkError(throwable: Throwable) {
        Timber.d(throwable, "Error bookmarking program!")
        val errorMessage = errorMapper.toMessage(throwable)
        updateStateWithError(currentState.copy(error = errorMessage), throwable)
    }
}
