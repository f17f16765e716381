// Stand-in for the event platform's GraphQL API: an in-memory event store loaded from a JSON seed
// (system property event.api.seed, default stubs/seed/event.json), every answer computed from it.
package eventapi.stub

import com.dravono.apps.android.coreapi.EventQuery
import com.dravono.apps.android.coreapi.JoinRoundtableMutation
import com.dravono.apps.android.coreapi.ProgramQuery
import com.dravono.apps.android.coreapi.fragment.BasicEventPersonInfo
import com.dravono.apps.android.coreapi.fragment.Document
import com.dravono.apps.android.coreapi.fragment.FieldInterface
import com.dravono.apps.android.coreapi.fragment.FieldUnion
import com.dravono.apps.android.coreapi.fragment.LiveStreamComponent
import com.dravono.apps.android.coreapi.fragment.OnDemandComponent
import com.dravono.apps.android.coreapi.fragment.PreRecordedComponent
import com.dravono.apps.android.coreapi.fragment.RoundtableComponent
import com.dravono.apps.android.coreapi.ProgramListInfoQuery
import com.dravono.apps.android.coreapi.fragment.Aggregation
import com.dravono.apps.android.coreapi.fragment.EmbeddedVideoUnion
import com.dravono.apps.android.coreapi.fragment.EventFilter
import com.dravono.apps.android.coreapi.fragment.PageInfo
import com.dravono.apps.android.coreapi.fragment.ProgramBasicInfo
import com.dravono.apps.android.coreapi.type.Core_EventPlanningListViewFilterInput
import com.dravono.apps.core.data.db.room.model.event.Event
import com.dravono.apps.core.data.graphql.model.ChatDetailsQueryData
import com.dravono.apps.core.data.model.Page
import com.dravono.apps.core.data.model.event.ProgramListData
import com.dravono.apps.core.data.remote.CoreApi
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import com.dravono.apps.core.ui.adapter.program.ProgramFormat
import java.io.File
import com.dravono.apps.android.coreapi.fragment.Address
import com.dravono.apps.android.coreapi.fragment.BadgeEventView
import com.dravono.apps.android.coreapi.fragment.BasicExhibitorInfo
import com.dravono.apps.android.coreapi.fragment.ChatroomEventView
import com.dravono.apps.android.coreapi.fragment.EventPerson
import com.dravono.apps.android.coreapi.fragment.EventView
import com.dravono.apps.android.coreapi.fragment.ExhibitorSponsor
import com.dravono.apps.android.coreapi.fragment.ExhibitorsEventView
import com.dravono.apps.android.coreapi.fragment.MapwizeEventView
import com.dravono.apps.android.coreapi.fragment.MyVisitEventView
import com.dravono.apps.android.coreapi.fragment.PeopleListEventView
import com.dravono.apps.android.coreapi.fragment.ProductCategory
import com.dravono.apps.android.coreapi.fragment.ProductsEventView
import com.dravono.apps.android.coreapi.fragment.ProgramEventView
import com.dravono.apps.android.coreapi.fragment.RedirectEventView
import com.dravono.apps.android.coreapi.fragment.Sponsor
import com.dravono.apps.android.coreapi.fragment.UrlSponsor
import com.dravono.apps.android.coreapi.type.Core_BadgeTypeEnum
import com.dravono.apps.android.coreapi.type.Core_EventPlanningListViewDisplayMode
import com.dravono.apps.android.coreapi.type.Core_EventViewsLayout
import com.dravono.apps.android.coreapi.type.Core_MyVisitTab
import com.dravono.apps.android.coreapi.type.Core_RedirectUrlOpenAsEnum
import com.dravono.apps.android.coreapi.type.Core_SponsorModeEnum
import com.dravono.apps.core.data.model.twitter.Tweet
import com.dravono.apps.core.data.model.twitter.TweetsResponse
import java.net.URLDecoder
import org.json.JSONArray
import org.json.JSONObject
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Answers each CoreApi call from the seed, which is parsed once when the object is built. Every
 * overriding method is synchronized on this object, and all of them share the one JSONObject. The
 * two bookmark toggles rewrite its rows in memory only, so the seed file never changes and a new
 * instance starts from it again. Program lists go through sessions (event, title search, filters
 * and scopes, then ordered by start and id) and then page, whose cursors are plain decimal
 * offsets. Session rows become ProgramBasicInfo through info. find throws IllegalArgumentException
 * for an id that is absent from its table.
 */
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
        rows("events").find { it.getString("id") == eventId }?.let {
            Event(eventId, strings(it, "myVisitTabs"), isHidden = it.optBoolean("hidden"), isFavorited = it.optBoolean("favorited"),
                isAttending = it.optJSONObject("userStatus")?.optBoolean("isAttending") == true)
        }

    @Synchronized
    override fun toggleBookmark(programId: String): Boolean {
        val session = find("sessions", programId)
        session.put("bookmarked", !session.getBoolean("bookmarked"))
        return session.getBoolean("bookmarked")
    }

    /**
     * The session with its seed details: speakers, exhibitors, documents, fields, links, linked
     * programs, similar programs (its event's others sharing a category, by start), video,
     * roundtable and the chat channels that discuss it.
     */
    @Synchronized
    override fun program(programId: String): ProgramQuery.Data {
        val session = find("sessions", programId)
        val eventId = session.getString("eventId")
        val similar = rows("sessions")
            .filter { it.getString("eventId") == eventId && it.getString("id") != programId }
            .filter { other -> strings(other, "categories").any { it in strings(session, "categories") } }
            .sortedWith(compareBy({ beginsAt(it) }, { it.getString("id") }))
        val speakers = session.optJSONArray("speakers")?.let { objects(it) }.orEmpty().map { person(it) }
        val program = ProgramQuery.Program(
            id = programId,
            event = ProgramQuery.Event(eventId),
            title = session.getString("title"),
            beginsAt = session.getString("beginsAt"),
            endsAt = session.getString("endsAt"),
            isBookmarked = session.getBoolean("bookmarked"),
            canBookmark = session.getBoolean("canBookmark"),
            bannerUrl = text(session, "bannerUrl"),
            htmlDescription = text(session, "htmlDescription"),
            type = text(session, "type"),
            placeName = text(session, "place"),
            format = text(session, "format"),
            totalAttendees = session.optInt("attendees"),
            configuration = ProgramQuery.Configuration(if (session.isNull("maxSeats")) null else session.getInt("maxSeats")),
            categories = strings(session, "categories").map {
                val category = find("categories", it)
                ProgramQuery.Category(category.getString("value"), text(category, "color"))
            },
            evaluation = session.optJSONObject("evaluation")?.let {
                ProgramQuery.Evaluation(if (it.isNull("grade")) null else it.getInt("grade"), text(it, "comment"))
            },
            fields = session.optJSONArray("fields")?.let { objects(it) }.orEmpty().map {
                ProgramQuery.Field(ProgramQuery.Field.Fragments(FieldUnion(
                    FieldUnion.Fragments(FieldInterface(it.getString("name"), text(it, "section")?.let { name -> FieldInterface.Section(name) })),
                    text(it, "text"), text(it, "date")
                )))
            },
            documents = session.optJSONArray("documents")?.let { objects(it) }.orEmpty().map {
                ProgramQuery.Document1(ProgramQuery.Document1.Fragments(
                    Document(it.getString("id"), it.getString("name"), it.getString("url"), text(it, "description"), text(it, "type"))
                ))
            },
            contents = ProgramQuery.Contents(session.optJSONArray("links")?.let { objects(it) }.orEmpty().map {
                ProgramQuery.View(ProgramQuery.View.Fragments(RedirectEventView(
                    it.getString("url"), text(it, "openAs")?.let { openAs -> Core_RedirectUrlOpenAsEnum.valueOf(openAs) },
                    RedirectEventView.Fragments(EventView(it.getString("id"), text(it, "name"), text(it, "color"), null, null))
                )))
            }),
            exhibitorList = strings(session, "exhibitors").map {
                val exhibitor = find("exhibitors", it)
                ProgramQuery.ExhibitorList(ProgramQuery.ExhibitorList.Fragments(BasicExhibitorInfo(
                    it, exhibitor.getString("eventId"), exhibitor.getString("name"), text(exhibitor, "logoUrl"), exhibitor.optBoolean("bookmarked")
                )))
            },
            linkedPlannings = linkedPrograms(programId, null, Int.MAX_VALUE).items.map {
                ProgramQuery.Planning(ProgramQuery.Planning.Fragments(it))
            },
            similarPlannings = similar.map { ProgramQuery.Planning(ProgramQuery.Planning.Fragments(info(it, similar))) },
            liveStream = session.optJSONObject("liveStream")?.let {
                ProgramQuery.LiveStream(ProgramQuery.LiveStream.Fragments(LiveStreamComponent(
                    availableAt = it.getString("availableAt"),
                    availableUntil = text(it, "availableUntil"),
                    isPublic = it.optBoolean("isPublic", true),
                    stream = LiveStreamComponent.Stream(fragments = LiveStreamComponent.Stream.Fragments(
                        EmbeddedVideoUnion(it.getString("type"), text(it, "videoId"))
                    ))
                )))
            },
            onDemand = text(session, "onDemand")?.let {
                ProgramQuery.OnDemand(ProgramQuery.OnDemand.Fragments(OnDemandComponent(null, null, true, video(it, session))))
            },
            preRecorded = text(session, "preRecorded")?.let {
                ProgramQuery.PreRecorded(ProgramQuery.PreRecorded.Fragments(
                    PreRecordedComponent(session.getString("beginsAt"), null, true, video(it, session))
                ))
            },
            roundtable = session.optJSONObject("roundtable")?.let {
                ProgramQuery.Roundtable(ProgramQuery.Roundtable.Fragments(RoundtableComponent(
                    it.optBoolean("canJoin"), it.optBoolean("canModerate"), text(it, "videoBackgroundImageUrl"),
                    it.optBoolean("audioOnly"), it.optBoolean("moderatedStage")
                )))
            },
            discussions = rows("chatChannels").filter { programId in strings(it, "sessions") }.map {
                ProgramQuery.Discussion(it.getString("id"), it.getString("name"))
            }
        )
        return ProgramQuery.Data(
            program,
            ProgramQuery.Speakers(speakers.size, speakers.map { ProgramQuery.Node(ProgramQuery.Node.Fragments(it)) })
        )
    }

    /** The seed's attendees listing the session; the count is the session's attendees number. */
    @Synchronized
    override fun programAttendees(programId: String, first: Int): Page<BasicEventPersonInfo> {
        val attendees = rows("attendees").filter { programId in strings(it, "sessions") }.map { person(it) }
        return Page(attendees.take(first), find("sessions", programId).optInt("attendees"), attendees.size > first)
    }

    /** The room of the session's roundtable, when it has one that the user can join. */
    @Synchronized
    override fun joinRoundtable(programId: String): JoinRoundtableMutation.Data {
        val roundtable = find("sessions", programId).optJSONObject("roundtable")
        val room = roundtable?.takeIf { it.optBoolean("canJoin") }?.optJSONObject("room")
        return JoinRoundtableMutation.Data(JoinRoundtableMutation.Core_joinRoundtableRoom(
            JoinRoundtableMutation.RoomData(room?.let {
                JoinRoundtableMutation.AsCore_VonageRoundtableRoomData(it.getString("sessionId"), it.getString("token"), it.getString("apiKey"))
            })
        ))
    }

    @Synchronized
    override fun toggleExhibitorBookmark(exhibitorId: String): Boolean {
        val exhibitor = find("exhibitors", exhibitorId)
        exhibitor.put("bookmarked", !exhibitor.optBoolean("bookmarked"))
        return exhibitor.getBoolean("bookmarked")
    }

    /** A speaker or attendee row; a speaker without an id gets one made of their name. */
    private fun person(row: JSONObject): BasicEventPersonInfo {
        val firstName = row.getString("firstName")
        val lastName = row.getString("lastName")
        return BasicEventPersonInfo(
            row.optString("id", "p-$firstName-$lastName".lowercase()), firstName, lastName,
            text(row, "jobTitle"), text(row, "organization"), text(row, "photoUrl"), text(row, "type")
        )
    }

    /** The session's video of the type, with its videoId. */
    private fun video(type: String, session: JSONObject) =
        OnDemandComponent.Video(OnDemandComponent.Video.Fragments(EmbeddedVideoUnion(type, text(session, "videoId"))))

    @Synchronized
    override fun exhibitors(eventId: String): List<ExhibitorItem> =
        rows("exhibitors").filter { it.getString("eventId") == eventId }.map { exhibitorItem(it) }.sortedBy { it.name }

    @Synchronized
    override fun exhibitor(exhibitorId: String): ExhibitorItem = exhibitorItem(find("exhibitors", exhibitorId))

    @Synchronized
    override fun exhibitorPrograms(exhibitorId: String, format: ProgramFormat): List<ProgramBasicInfo> {
        val sessions = rows("sessions")
            .filter { exhibitorId in strings(it, "exhibitors") && ProgramFormat.fromValue(text(it, "format")) == format }
            .sortedWith(compareBy({ beginsAt(it) }, { it.getString("id") }))
        return sessions.map { info(it, sessions) }
    }

    private fun exhibitorItem(row: JSONObject) = ExhibitorItem(
        row.getString("id"), row.getString("eventId"), row.getString("name"), text(row, "description"),
        text(row, "booth"), text(row, "website"), text(row, "logoUrl"), row.optBoolean("bookmarked"), text(row, "category")
    )

    @Synchronized
    override fun currentAccountId(): String? = store.optJSONObject("account")?.getString("id")

    /** The channel of the seed's chatChannels (no public channel when there is none such). */
    @Synchronized
    override fun chatDetails(accountId: String, channelId: String): ChatDetailsQueryData {
        val channel = rows("chatChannels").find { it.getString("id") == channelId }
            ?: return ChatDetailsQueryData(ChatDetailsQueryData.Chat(emptyList()), null, null)
        val sessions = strings(channel, "sessions").map { find("sessions", it) }
        return ChatDetailsQueryData(
            ChatDetailsQueryData.Chat(listOf(
                ChatDetailsQueryData.PublicChannel(
                    ChatDetailsQueryData.Channel(ChatDetailsQueryData.Fragments(
                        ChatDetailsQueryData.ChannelFragment(text(channel, "name"), text(channel, "description"))
                    )),
                    text(channel, "ownerId")?.let { ChatDetailsQueryData.ChannelUser(it) }
                )
            )),
            find("events", channel.getString("eventId")).getString("title"),
            ChatDetailsQueryData.Plannings(ChatDetailsQueryData.CorePlannings(
                sessions.map { ChatDetailsQueryData.Node(ChatDetailsQueryData.NodeFragments(info(it, sessions))) }
            ))
        )
    }

    /** The event whose id is [eventId], or else whose slug is [slug], as its home shows it. */
    @Synchronized
    override fun event(eventId: String?, slug: String?): EventQuery.Data {
        val row = rows("events").find { if (eventId != null) it.getString("id") == eventId else text(it, "slug") == slug }
            ?: throw IllegalArgumentException("No event $eventId / $slug")
        val id = row.getString("id")
        val configuration = row.getJSONObject("configuration")
        return EventQuery.Data(
            EventQuery.Core_event(
                id = id,
                slug = text(row, "slug"),
                title = row.getString("title"),
                htmlDescription = text(row, "htmlDescription"),
                beginsAt = row.getString("beginsAt"),
                endsAt = row.getString("endsAt"),
                bannerUrl = text(row, "bannerUrl"),
                banner = row.optJSONObject("banner")?.let { EventQuery.Banner(it.optJSONObject("embeddedVideo")?.let { video -> embeddedVideo(video) }) },
                configuration = EventQuery.Configuration(
                    text(configuration, "primaryColor"), text(configuration, "buttonsColor"), text(configuration, "textColor")
                ),
                contents = EventQuery.Contents(
                    text(row, "viewsLayout")?.let { Core_EventViewsLayout.valueOf(it) },
                    rows("views").filter { it.getString("eventId") == id }.map { eventView(it) }
                ),
                sponsorsByCategory = row.optJSONArray("sponsorsByCategory")?.let { objects(it) }.orEmpty().map { category ->
                    EventQuery.SponsorsByCategory(text(category, "name"), strings(category, "sponsors").map { sponsor(find("sponsors", it)) })
                },
                twitterHashtag = text(row, "twitterHashtag"),
                address = row.optJSONObject("address")?.let { EventQuery.Address(EventQuery.Address.Fragments(address(it))) },
                latitude = if (row.isNull("latitude")) null else row.getDouble("latitude"),
                longitude = if (row.isNull("longitude")) null else row.getDouble("longitude"),
                advertisements = row.optJSONArray("advertisements")?.let { objects(it) }?.map { advertisement(it) },
                eventPerson = row.optJSONObject("eventPerson")?.let { EventQuery.EventPerson(EventQuery.EventPerson.Fragments(eventPerson(it))) },
                userStatus = row.optJSONObject("userStatus")?.let { EventQuery.UserStatus(it.optBoolean("isAttending"), it.optBoolean("isFeedFollowed")) }
            )
        )
    }

    /** The newest [count] tweets that carry the (URL-encoded) hashtag. */
    @Synchronized
    override fun tweets(hashtag: String, count: Int): TweetsResponse {
        val tag = URLDecoder.decode(hashtag, "UTF-8")
        return TweetsResponse(
            rows("tweets")
                .filter { tweet -> strings(tweet, "hashtags").any { it.equals(tag, ignoreCase = true) } }
                .sortedByDescending { parse(it.getString("createdAt")) }
                .take(count)
                .map { Tweet(it.getString("id"), it.getString("author"), it.getString("text"), it.getString("createdAt")) }
        )
    }

    /** A view of the views table; its type (PROGRAM when absent) decides its kind's fragment. */
    private fun eventView(view: JSONObject): EventQuery.View {
        val type = view.optString("type", "PROGRAM")
        val eventView = EventView(view.getString("id"), text(view, "title"), text(view, "color"), text(view, "iconUrl"), text(view, "backgroundImageUrl"))
        fun <T> ifType(kind: String, fragment: () -> T): T? = if (type == kind) fragment() else null
        return EventQuery.View(
            EventQuery.View.Fragments(
                eventView = eventView,
                badgeEventView = ifType("BADGE") { BadgeEventView(Core_BadgeTypeEnum.valueOf(view.getString("badgeType")), text(view, "badgeUrl")) },
                chatroomEventView = ifType("CHATROOM") { ChatroomEventView(strings(view, "channels")) },
                exhibitorsEventView = ifType("EXHIBITORS") { ExhibitorsEventView() },
                mapwizeEventView = ifType("MAPWIZE") { MapwizeEventView(view.getString("venueId")) },
                myVisitEventView = ifType("MY_VISIT") { MyVisitEventView(strings(view, "tabs").map { Core_MyVisitTab.valueOf(it) }) },
                peopleListEventView = ifType("PEOPLE") { PeopleListEventView() },
                programEventView = ifType("PROGRAM") {
                    ProgramEventView(text(view, "displayMode")?.let { Core_EventPlanningListViewDisplayMode.valueOf(it) })
                },
                redirectEventView = ifType("REDIRECT") {
                    RedirectEventView(
                        view.getString("redirectUrl"), text(view, "openAs")?.let { Core_RedirectUrlOpenAsEnum.valueOf(it) },
                        RedirectEventView.Fragments(eventView)
                    )
                },
                productsEventView = ifType("PRODUCTS") {
                    ProductsEventView(ProductsEventView.Category(text(view, "productCategoryId")?.let {
                        ProductsEventView.AsCore_ProductCategory(ProductsEventView.AsCore_ProductCategory.Fragments(ProductCategory(it)))
                    }))
                }
            )
        )
    }

    /** A sponsor of the sponsors table: an exhibitor's when it names one, else a web address's. */
    private fun sponsor(row: JSONObject): EventQuery.Sponsor {
        val sponsor = Sponsor(text(row, "id"), text(row, "name"), text(row, "logoUrl"), text(row, "mode")?.let { Core_SponsorModeEnum.valueOf(it) })
        return EventQuery.Sponsor(
            EventQuery.Sponsor.Fragments(
                exhibitorSponsor = text(row, "exhibitorId")?.let { ExhibitorSponsor(ExhibitorSponsor.Fragments(sponsor), ExhibitorSponsor.Redirect(it)) },
                urlSponsor = text(row, "externalUrl")?.let { UrlSponsor(it, UrlSponsor.Fragments(sponsor)) }
            )
        )
    }

    private fun embeddedVideo(video: JSONObject): EventQuery.EmbeddedVideo {
        val type = video.getString("type")
        return EventQuery.EmbeddedVideo(
            if (type == "VIMEO") EventQuery.AsCore_VimeoEmbeddedVideo(video.getString("videoId")) else null,
            if (type == "YOUTUBE") EventQuery.AsCore_YoutubeEmbeddedVideo(video.getString("videoId")) else null,
            if (type == "IFRAME") EventQuery.AsCore_IframeEmbeddedVideo(video.getString("iframeSource")) else null
        )
    }

    /** An advertisement of type REDIRECT_URL or EXHIBITOR (of the exhibitors table); other types have neither. */
    private fun advertisement(ad: JSONObject): EventQuery.Advertisement {
        val type = ad.getString("type")
        return EventQuery.Advertisement(
            if (type == "REDIRECT_URL") EventQuery.AsCore_RedirectUrlAdvertisement(ad.getString("id"), text(ad, "imageUrl"), text(ad, "redirectUrl")) else null,
            if (type == "EXHIBITOR") {
                val exhibitor = find("exhibitors", ad.getString("exhibitorId"))
                EventQuery.AsCore_ExhibitorAdvertisement(
                    ad.getString("id"), text(ad, "imageUrl"),
                    EventQuery.Exhibitor(EventQuery.Exhibitor.Fragments(BasicExhibitorInfo(
                        exhibitor.getString("id"), exhibitor.getString("eventId"), exhibitor.getString("name"),
                        text(exhibitor, "logoUrl"), exhibitor.optBoolean("bookmarked")
                    )))
                )
            } else null
        )
    }

    private fun eventPerson(person: JSONObject): EventPerson = EventPerson(
        firstName = text(person, "firstName"),
        lastName = text(person, "lastName"),
        photoUrl = text(person, "photoUrl"),
        jobTitle = text(person, "jobTitle"),
        organization = text(person, "organization"),
        biography = text(person, "biography"),
        websiteUrl = text(person, "websiteUrl"),
        email = text(person, "email"),
        landlinePhone = text(person, "landlinePhone")?.let { EventPerson.Phone(it) },
        mobilePhone = text(person, "mobilePhone")?.let { EventPerson.Phone(it) },
        address = person.optJSONObject("address")?.let { EventPerson.Address(EventPerson.Address.Fragments(address(it))) },
        hasPendingChanges = if (person.isNull("hasPendingChanges")) null else person.getBoolean("hasPendingChanges")
    )

    private fun address(address: JSONObject): Address =
        Address(text(address, "street"), text(address, "zipCode"), text(address, "city"), text(address, "country"))

    @Synchronized
    override fun myVideos(eventId: String, cursor: String?, first: Int): Page<ProgramBasicInfo> {
        val sessions = rows("sessions")
            .filter { it.getString("eventId") == eventId && it.getBoolean("bookmarked") }
            .filter { text(it, "preRecorded") != null || text(it, "onDemand") != null }
            .sortedWith(compareBy({ beginsAt(it) }, { it.getString("id") }))
        return cursorPage(sessions.map { info(it, sessions) }, cursor, first)
    }

    /** The session's linkedPrograms in the seed's order, each aggregated by its group (none without one). */
    @Synchronized
    override fun linkedPrograms(programId: String, cursor: String?, first: Int): Page<ProgramBasicInfo> {
        val links = find("sessions", programId).optJSONArray("linkedPrograms")?.let { objects(it) }.orEmpty()
        val sessions = links.map { find("sessions", it.getString("id")) }
        val programs = links.zip(sessions) { link, session ->
            val group = text(link, "group")
            info(session, sessions).copy(aggregation = group?.let {
                ProgramBasicInfo.Aggregation(ProgramBasicInfo.Aggregation.Fragments(Aggregation(
                    it, links.count { other -> text(other, "group") == it },
                    Aggregation.Value(null, Aggregation.AsCore_AggregationTextValue(it))
                )))
            })
        }
        return cursorPage(programs, cursor, first)
    }

    /** [first] items from the cursor (an offset) on. */
    private fun <T> cursorPage(items: List<T>, cursor: String?, first: Int): Page<T> {
        val offset = cursor?.toInt() ?: 0
        val end = (offset + first).coerceAtMost(items.size)
        return Page(items.subList(offset.coerceAtMost(end), end), items.size, end < items.size, end.toString(), offset > 0, if (offset > 0) "0" else null)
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
