package com.dravono.apps.core.data

import com.dravono.apps.android.coreapi.ProgramListInfoQuery
import com.dravono.apps.android.coreapi.type.Core_EventPlanningListViewFilterInput
import com.dravono.apps.core.data.db.room.model.event.Event
import com.dravono.apps.core.data.model.event.ProgramListData
import com.dravono.apps.core.data.model.general.AggregationValue
import com.dravono.apps.core.data.remote.CoreApi
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Observable
import org.threeten.bp.ZonedDateTime

private const val PAGE_SIZE = 20

/** Events and their programs, from the event API. */
class EventsRepository(private val api: CoreApi) {

    private val events = mutableMapOf<String, Event>()
    private val programBookmarks = PublishRelay.create<Pair<String, Boolean>>()

    fun getProgramListInfo(
        viewId: String,
        eventId: String,
        search: String?,
        filterInput: Core_EventPlanningListViewFilterInput?
    ): Observable<ProgramListInfoQuery.Data> =
        Observable.fromCallable { api.programListInfo(viewId, eventId, search, filterInput) }

    /** The cached event, fetched on a miss; null when the API has none. */
    @Synchronized
    fun getEvent(eventId: String): Event? =
        events[eventId] ?: api.event(eventId)?.also { events[eventId] = it }

    fun getProgramsFromNow(
        viewId: String,
        now: ZonedDateTime,
        filterDate: ZonedDateTime?,
        filterQuery: String?,
        facetsFilterInput: Core_EventPlanningListViewFilterInput?,
        scopes: List<String?>,
        aggregation: AggregationValue?
    ): Observable<ProgramListData> = Observable.fromCallable {
        api.programsFromNow(viewId, now, PAGE_SIZE, filterQuery, facetsFilterInput, scopes.filterNotNull())
    }

    fun getPrograms(
        viewId: String,
        cursor: String?,
        filterQuery: String?,
        filterDate: ZonedDateTime?,
        facetsFilterInput: Core_EventPlanningListViewFilterInput?,
        scopes: List<String?>,
        aggregation: AggregationValue?
    ): Observable<ProgramListData> = Observable.fromCallable {
        api.programs(viewId, cursor, PAGE_SIZE, filterQuery, facetsFilterInput, scopes.filterNotNull())
    }

    fun getProgramsNextPage(
        viewId: String,
        currentCursor: String,
        filterQuery: String?,
        filterDate: ZonedDateTime?,
        facetsFilterInput: Core_EventPlanningListViewFilterInput?,
        scopes: List<String?>,
        aggregation: AggregationValue?
    ): Observable<ProgramListData> = Observable.fromCallable {
        api.programs(viewId, currentCursor, PAGE_SIZE, filterQuery, facetsFilterInput, scopes.filterNotNull())
    }

    /** Emits the program's new bookmark state, which [observeProgramBookmarks] then reports. */
    fun toggleBookmark(programId: String): Observable<Boolean> =
        Observable.fromCallable { api.toggleBookmark(programId) }
            .doOnNext { programBookmarks.accept(programId to it) }

    /** (program id, bookmarked) after each bookmark change. */
    fun observeProgramBookmarks(): Observable<Pair<String, Boolean>> = programBookmarks
}
