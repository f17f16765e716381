// Stand-in for the event platform's GraphQL API: an in-memory event store loaded from a JSON seed
// (system property event.api.seed, default stubs/seed/event.json), every answer computed from it.
package eventapi.stub

import com.dravono.apps.android.coreapi.ProgramListInfoQuery
import com.dravono.apps.android.coreapi.fragment.Aggregation
import com.dravono.apps.android.coreapi.fragment.EmbeddedVideoUnion
import com.dravono.apps.android.coreapi.fragment.EventFilter
import com.dravono.apps.android.coreapi.fragment.PageInfo
import com.dravono.apps.android.coreapi.fragment.ProgramBasicInfo
import com.dravono.apps.android.coreapi.type.Core_EventPlanningListViewFilterInput
import com.dravono.apps.core.data.db.room.model.event.Event
import com.dravono.apps.core.data.model.Page
import com.dravono.apps.core.data.model.event.ProgramListData
import com.dravono.apps.core.data.remote.CoreApi
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

class StubCoreApi @JvmOverloads constructor(
    seedPath: String = System.getProperty("event.api.seed", "stubs/seed/event.json")
) : CoreApi {

    private val store = JSONObject(File(seedPath).readText())

    @Synchronized
    override fun programListInfo(
        viewId: String,
        eventId: String,
        search: String?,
        filter: Core_EventPlanningListViewFilterInput?
    ): ProgramListInfoQuery.Data {
        val view = find("views", viewId)
        val sessions = sessions(view, search, filter, emptyList())
        val navigation = if (view.getString("navigation") == "CATEGORY") {
            categories(view.getString("eventId")).mapNotNull { category ->
                val size = sessions.count { category.getString("id") in strings(it, "categories") }
                if (size == 0) null else Aggregation(
                    category.getString("id"), size,
                    Aggregation.Value(null, Aggregation.AsCore_AggregationTextValue(category.getString("value")))
                )
            }
        } else {
            sessions.groupBy { day(it) }.map { (day, daySessions) ->
                val start = beginsAt(daySessions.first()).toLocalDate().atStartOfDay(beginsAt(daySessions.first()).zone)
                Aggregation(
                    day, daySessions.size,
                    Aggregation.Value(Aggregation.AsCore_AggregationDateValue(format(start)), null)
                )
            }
        }
        return ProgramListInfoQuery.Data(
            ProgramListInfoQuery.EventConfig(find("events", eventId).getString("title")),
            ProgramListInfoQuery.Data1(
                strings(view, "filters").map { ProgramListInfoQuery.Filter(ProgramListInfoQuery.Filter.Fragments(EventFilter(it))) },
                navigation.map { ProgramListInfoQuery.Navigation(ProgramListInfoQuery.Navigation.Fragments(it)) }
            )
        )
    }

    @Synchronized
    override fun programs(
        viewId: String,
        cursor: String?,
        first: Int,
        search: String?,
        filter: Core_EventPlanningListViewFilterInput?,
        scopes: List<String>
    ): ProgramListData {
        val view = find("views", viewId)
        return page(view, sessions(view, search, filter, scopes), cursor?.toInt() ?: 0, first)
    }

    @Synchronized
    override fun programsFromNow(
        viewId: String,
        now: ZonedDateTime,
        first: Int,
        search: String?,
        filter: Core_EventPlanningListViewFilterInput?,
        scopes: List<String>
    ): ProgramListData {
        val view = find("views", viewId)
        val sessions = sessions(view, search, filter, scopes)
        // When every session has ended, the page starts at the first one.
        val offset = sessions.indexOfFirst { endsAt(it).isAfter(now) }.coerceAtLeast(0)
        return page(view, sessions, offset, first)
    }

    @Synchronized
    override fun event(eventId: String): Event? =
        rows("events").find { it.getString("id") == eventId }?.let { Event(eventId, strings(it, "myVisitTabs")) }

    @Synchronized
    override fun toggleBookmark(programId: String): Boolean {
        val session = find("sessions", programId)
        session.put("bookmarked", !session.getBoolean("bookmarked"))
        return session.getBoolean("bookmarked")
    }

    private fun page(view: JSONObject, sessions: List<JSONObject>, offset: Int, first: Int): ProgramListData {
        val items = sessions.drop(offset).take(first)
        val end = offset + items.size
        val recommendations = rows("sessions")
            .filter { it.getString("eventId") == view.getString("eventId") && it.optBoolean("recommended") }
            .sortedBy { beginsAt(it) }
        return ProgramListData(
            Page(
                items = items.map { info(it, sessions) },
                totalCount = sessions.size,
                hasNextPage = end < sessions.size,
                endCursor = end.toString(),
                hasPreviousPage = offset > 0,
                startCursor = if (offset > 0) "0" else null
            ),
            recommendations.map { info(it, recommendations) },
            view.optString("displayMode") == "GRID"
        )
    }

    /** The view's sessions matching the search text, the filters and every scope, sorted by start. */
    private fun sessions(
        view: JSONObject,
        search: String?,
        filter: Core_EventPlanningListViewFilterInput?,
        scopes: List<String>
    ): List<JSONObject> {
        val filters = filter?.mustEventFiltersIn?.value.orEmpty().filter { it.values.isNotEmpty() }
        return rows("sessions")
            .filter { it.getString("eventId") == view.getString("eventId") }
            .filter { search.isNullOrBlank() || it.getString("title").contains(search, ignoreCase = true) }
            .filter { session -> filters.all { f -> strings(session, f.key).any { it in f.values } } }
            .filter { session -> scopes.all { it == day(session) || it in strings(session, "categories") } }
            .sortedWith(compareBy({ beginsAt(it) }, { it.getString("id") }))
    }

    /** A session as ProgramBasicInfo; its aggregation is its start time among [sessions]. */
    private fun info(session: JSONObject, sessions: List<JSONObject>): ProgramBasicInfo {
        val eventId = session.getString("eventId")
        val beginsAt = session.getString("beginsAt")
        val speakers = session.optJSONArray("speakers")?.let { objects(it) }.orEmpty()
        return ProgramBasicInfo(
            id = session.getString("id"),
            event = ProgramBasicInfo.Event1(eventId),
            title = session.getString("title"),
            beginsAt = beginsAt,
            endsAt = session.getString("endsAt"),
            isBookmarked = session.getBoolean("bookmarked"),
            categories = strings(session, "categories").map {
                val category = find("categories", it)
                ProgramBasicInfo.Category(category.getString("value"), text(category, "color"))
            },
            placeName = text(session, "place"),
            type = text(session, "type"),
            speakerList = speakers.map {
                ProgramBasicInfo.SpeakerList(
                    ProgramBasicInfo.AsCore_PublicPersonInterface(it.getString("firstName"), it.getString("lastName"))
                )
            },
            exhibitorList = strings(session, "exhibitors").map {
                val exhibitor = find("exhibitors", it)
                ProgramBasicInfo.ExhibitorList(
                    it, ProgramBasicInfo.Event(exhibitor.getString("eventId")),
                    exhibitor.getString("name"), text(exhibitor, "logoUrl")
                )
            },
            configuration = ProgramBasicInfo.Configuration(
                if (session.isNull("maxSeats")) null else session.getInt("maxSeats")
            ),
            attendees = ProgramBasicInfo.Attendees(
                ProgramBasicInfo.PageInfo(ProgramBasicInfo.PageInfo.Fragments(PageInfo(session.optInt("attendees"))))
            ),
            canBookmark = session.getBoolean("canBookmark"),
            preRecorded = text(session, "preRecorded")?.let { EmbeddedVideoUnion(it) },
            onDemand = text(session, "onDemand")?.let { EmbeddedVideoUnion(it) },
            liveStream = null,
            aggregation = ProgramBasicInfo.Aggregation(
                ProgramBasicInfo.Aggregation.Fragments(
                    Aggregation(
                        beginsAt, sessions.count { it.getString("beginsAt") == beginsAt },
                        Aggregation.Value(Aggregation.AsCore_AggregationDateValue(beginsAt), null)
                    )
                )
            ),
            htmlDescription = text(session, "htmlDescription"),
            bannerUrl = text(session, "bannerUrl"),
            format = text(session, "format")
        )
    }

    private fun categories(eventId: String): List<JSONObject> =
        rows("categories").filter { it.getString("eventId") == eventId }

    private fun beginsAt(session: JSONObject): ZonedDateTime = parse(session.getString("beginsAt"))

    private fun endsAt(session: JSONObject): ZonedDateTime = parse(session.getString("endsAt"))

    /** The session's day, yyyy-MM-dd, in its own offset: the id of a day tab. */
    private fun day(session: JSONObject): String = beginsAt(session).toLocalDate().toString()

    private fun parse(date: String): ZonedDateTime = ZonedDateTime.parse(date, DateTimeFormatter.ISO_OFFSET_DATE_TIME)

    private fun format(date: ZonedDateTime): String = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(date)

    private fun rows(table: String): List<JSONObject> = store.optJSONArray(table)?.let { objects(it) }.orEmpty()

    private fun find(table: String, id: String): JSONObject =
        rows(table).find { it.getString("id") == id } ?: throw IllegalArgumentException("No $table row $id")

    private fun objects(array: JSONArray): List<JSONObject> = (0 until array.length()).map { array.getJSONObject(it) }

    /** The strings of an array field, or the field's single string; none when it is absent. */
    private fun strings(row: JSONObject, field: String): List<String> {
        val value = row.opt(field)
        return when (value) {
            is JSONArray -> (0 until value.length()).map { value.getString(it) }
            is String -> listOf(value)
            else -> emptyList()
        }
    }

    private fun text(row: JSONObject, field: String): String? = if (row.isNull(field)) null else row.getString(field)
}
