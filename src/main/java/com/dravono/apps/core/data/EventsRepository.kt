package com.dravono.apps.core.data

import com.dravono.apps.android.coreapi.JoinRoundtableMutation
import com.dravono.apps.core.data.model.general.Discussion
import com.dravono.apps.core.data.repository.program.ProgramDetails
import com.dravono.apps.core.ui.adapter.program.Program
import com.dravono.apps.android.coreapi.ProgramListInfoQuery
import com.dravono.apps.android.coreapi.fragment.ProgramBasicInfo
import com.dravono.apps.android.coreapi.type.Core_EventPlanningListViewFilterInput
import com.dravono.apps.core.data.db.room.model.event.Event
import com.dravono.apps.core.data.model.Page
import com.dravono.apps.core.data.model.PageRequest
import com.dravono.apps.core.data.model.event.EventData
import com.dravono.apps.core.data.model.event.ProgramListData
import com.dravono.apps.core.data.model.general.AggregationValue
import com.dravono.apps.core.data.model.twitter.TweetsResponse
import com.dravono.apps.core.data.remote.CoreApi
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import com.dravono.apps.core.ui.adapter.program.ProgramFormat
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import org.threeten.bp.ZonedDateTime

private const val PAGE_SIZE = 20

/** Events and their programs, from the event API. */
class EventsRepository(private val api: CoreApi) {

    private val events = mutableMapOf<String, Event>()
    private val programBookmarks = PublishRelay.create<Pair<String, Boolean>>()
    private val activeEventIdChanges = PublishRelay.create<String>()
    private var activeEventId: String? = null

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
    ): Observable<ProgramListData> =
        getPrograms(viewId, currentCursor, filterQuery, filterDate, facetsFilterInput, scopes, aggregation)

    /** Emits the program's new bookmark state, which [observeProgramBookmarks] then reports. */
    fun toggleBookmark(programId: String): Observable<Boolean> =
        Observable.fromCallable { api.toggleBookmark(programId) }
            .doOnNext { programBookmarks.accept(programId to it) }

    /** (program id, bookmarked) after each bookmark change. */
    fun observeProgramBookmarks(): Observable<Pair<String, Boolean>> = programBookmarks

    /** A page of the event's bookmarked sessions that have a recorded or on-demand video. */
    fun getMyVideos(eventId: String, pageRequest: PageRequest): Observable<Page<ProgramBasicInfo>> =
        Observable.fromCallable { api.myVideos(eventId, pageRequest.cursor, pageRequest.size) }

    /** A page of the programs linked to the program. */
    fun getLinkedPrograms(programId: String, pageRequest: PageRequest): Observable<Page<ProgramBasicInfo>> =
        Observable.fromCallable { api.linkedPrograms(programId, pageRequest.cursor, pageRequest.size) }

    fun getExhibitors(eventId: String): Observable<List<ExhibitorItem>> =
        Observable.fromCallable { api.exhibitors(eventId) }

    fun getExhibitor(exhibitorId: String): Observable<ExhibitorItem> =
        Observable.fromCallable { api.exhibitor(exhibitorId) }

    fun getExhibitorPrograms(exhibitorId: String, format: ProgramFormat): Observable<List<ProgramBasicInfo>> =
        Observable.fromCallable { api.exhibitorPrograms(exhibitorId, format) }

    /** The event's home by id or else by slug, with its cached event. */
    fun getEvent(eventId: String?, slug: String?): Observable<EventData> = Observable.fromCallable {
        val data = api.event(eventId, slug)
        EventData(getEvent(data.core_event.id) ?: Event(data.core_event.id, null), data)
    }

    fun getTweets(hashtag: String, count: Int): Single<TweetsResponse> =
        Single.fromCallable { api.tweets(hashtag, count) }

    fun isEventHidden(eventId: String): Boolean = getEvent(eventId)?.isHidden == true

    fun isEventFavorited(eventId: String): Boolean = getEvent(eventId)?.isFavorited == true

    /** Replaces the cached event. */
    fun upsert(event: Event): Completable = Completable.fromAction {
        synchronized(this) { events[event.id] = event }
    }

    /** Makes the event the one the app shows; [observeEventIdChanges] reports a new one. */
    @Synchronized
    fun setActiveEventId(eventId: String?) {
        if (eventId != activeEventId) {
            activeEventId = eventId
            eventId?.let { activeEventIdChanges.accept(it) }
        }
    }

    /** The id of each event that becomes the active one. */
    fun observeEventIdChanges(): Observable<String> = activeEventIdChanges

    /** The program with all its details page shows: its data, its first attendees and its discussions. */
    fun getProgram(programId: String): Observable<ProgramDetails> = Observable.fromCallable {
        val data = api.program(programId)
        ProgramDetails(
            data,
            api.programAttendees(programId, PAGE_SIZE),
            data.program.discussions.map { Discussion(it.channelId, it.name) }
        )
    }

    fun joinRoundtable(programId: String): Single<JoinRoundtableMutation.Data> =
        Single.fromCallable { api.joinRoundtable(programId) }

    /** Each program as the user rates it. This app has no rating screen, so none comes. */
    fun ratedPrograms(): Observable<Program> = Observable.never()

    /** Emits the exhibitor's new bookmark state. */
    fun toggleExhibitorBookmark(exhibitorId: String): Observable<Boolean> =
        Observable.fromCallable { api.toggleExhibitorBookmark(exhibitorId) }
}
