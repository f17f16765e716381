package com.dravono.apps.core.data.remote

import com.dravono.apps.android.coreapi.JoinRoundtableMutation
import com.dravono.apps.android.coreapi.ProgramQuery
import com.dravono.apps.android.coreapi.fragment.BasicEventPersonInfo
import com.dravono.apps.android.coreapi.EventQuery
import com.dravono.apps.android.coreapi.ProgramListInfoQuery
import com.dravono.apps.android.coreapi.fragment.ProgramBasicInfo
import com.dravono.apps.android.coreapi.type.Core_EventPlanningListViewFilterInput
import com.dravono.apps.core.data.db.room.model.event.Event
import com.dravono.apps.core.data.graphql.model.ChatDetailsQueryData
import com.dravono.apps.core.data.model.Page
import com.dravono.apps.core.data.model.event.ProgramListData
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import com.dravono.apps.core.ui.adapter.program.ProgramFormat
import com.dravono.apps.core.data.model.twitter.TweetsResponse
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

    /** The event's exhibitors, by name. */
    fun exhibitors(eventId: String): List<ExhibitorItem>

    fun exhibitor(exhibitorId: String): ExhibitorItem

    /** The exhibitor's programs of the format (UNKNOWN: every other format), by start. */
    fun exhibitorPrograms(
        exhibitorId: String,
        format: ProgramFormat
    ): List<ProgramBasicInfo>

    /** The id of the account the API is signed in as; null when nobody is signed in. */
    fun currentAccountId(): String?

    /** The public chat channel with its event's title and linked sessions, as [accountId] sees it. */
    fun chatDetails(accountId: String, channelId: String): ChatDetailsQueryData

    /** The event with its home (views, colours, banner, sponsors, place, ads, the user's profile), by id or else by slug. */
    fun event(eventId: String?, slug: String?): EventQuery.Data

    /** The newest [count] tweets with the URL-encoded [hashtag]. */
    fun tweets(hashtag: String, count: Int): TweetsResponse

    /** The event's bookmarked sessions with a recorded or on-demand video, by start: [first] from the cursor on. */
    fun myVideos(eventId: String, cursor: String?, first: Int): Page<ProgramBasicInfo>

    /** The programs linked to the program, aggregated by their group's name: [first] from the cursor on. */
    fun linkedPrograms(programId: String, cursor: String?, first: Int): Page<ProgramBasicInfo>

    /** The program with everything its details page shows (exhibitors, documents, fields, linked and similar programs, video, roundtable), and its speakers. */
    fun program(programId: String): ProgramQuery.Data

    /** The program's first [first] attendees, and how many there are. */
    fun programAttendees(programId: String, first: Int): Page<BasicEventPersonInfo>

    /** Joins the program's roundtable: its video room, none for a program without one. */
    fun joinRoundtable(programId: String): JoinRoundtableMutation.Data

    /** Bookmarks the exhibitor or removes its bookmark; returns whether it is bookmarked now. */
    fun toggleExhibitorBookmark(exhibitorId: String): Boolean
}
