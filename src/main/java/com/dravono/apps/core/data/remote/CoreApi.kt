package com.dravono.apps.core.data.remote

import com.dravono.apps.android.coreapi.ProgramListInfoQuery
import com.dravono.apps.android.coreapi.type.Core_EventPlanningListViewFilterInput
import com.dravono.apps.core.data.db.room.model.event.Event
import com.dravono.apps.core.data.model.event.ProgramListData
import org.threeten.bp.ZonedDateTime

/** The event platform's GraphQL API: one method per query or mutation the repositories make. */
interface CoreApi {

    /** The event's title and the program view's filters and navigation (days or categories). */
    fun programListInfo(
        viewId: String,
        eventId: String,
        search: String?,
        filter: Core_EventPlanningListViewFilterInput?
    ): ProgramListInfoQuery.Data

    /** The view's programs from the cursor on (from the start when it is null). */
    fun programs(
        viewId: String,
        cursor: String?,
        first: Int,
        search: String?,
        filter: Core_EventPlanningListViewFilterInput?,
        scopes: List<String>
    ): ProgramListData

    /** The view's programs from the first one that has not ended at [now]. */
    fun programsFromNow(
        viewId: String,
        now: ZonedDateTime,
        first: Int,
        search: String?,
        filter: Core_EventPlanningListViewFilterInput?,
        scopes: List<String>
    ): ProgramListData

    fun event(eventId: String): Event?

    /** Bookmarks the program or removes its bookmark; returns whether it is bookmarked now. */
    fun toggleBookmark(programId: String): Boolean
}
