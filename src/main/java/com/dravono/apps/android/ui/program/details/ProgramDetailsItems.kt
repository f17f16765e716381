package com.dravono.apps.android.ui.program.details

import com.dravono.apps.android.ui.home.event.items.RedirectItem
import com.dravono.apps.core.data.model.general.Discussion
import com.dravono.apps.core.ui.adapter.program.ProgramFormat
import com.dravono.apps.core.ui.adapter.program.ProgramListItemData
import com.dravono.apps.core.ui.adapter.tags.TextTag
import com.dravono.apps.core.ui.adapter.vh.ExhibitorListData
import com.dravono.apps.core.ui.adapter.vh.VideoStream
import com.dravono.apps.core.ui.adapter.vh.document.DocumentGroup
import org.threeten.bp.ZonedDateTime
import shared.lib.app.core.ui.items.fields.FieldItem
import shared.lib.app.core.ui.items.fields.FieldSection
import shared.lib.app.core.ui.items.people.PeopleListData

/** An item of a session's details page; the id tells two items for the same row apart. */
interface ListItem {
    fun getId(): String
}

/** The row shown while the session's details load. */
object LoadingItem : ListItem {
    override fun getId(): String = "loading"
}

/** The session's video; refreshVideo asks the player to load it again. */
data class VideoItem(
    val videoStream: VideoStream,
    val imageUrl: String?,
    val refreshVideo: Boolean = true
) : ListItem {
    val startsAt: ZonedDateTime?
        get() = videoStream.startsAt

    val endsAt: ZonedDateTime?
        get() = videoStream.endsAt

    val videoId: String
        get() = videoStream.videoId

    override fun getId(): String = "video"
}

/** How the user may take part in a session held as a video call. */
interface JoinInfo {
    val isJoinable: Boolean
    val isBookmarkVisible: Boolean
}

/** A roundtable: the user may join it, or moderate it (a moderator has no need to register). */
data class RoundtableEligibility(
    val canJoin: Boolean,
    val canModerate: Boolean
) : JoinInfo {
    override val isJoinable: Boolean
        get() = canJoin

    override val isBookmarkVisible: Boolean
        get() = !canModerate
}

/**
 * The session's summary, at the top of its page (also its header while it loads): seatLimit below
 * zero is no limit; isRegistrationOpen whether the user may register (bookmark); the discussion
 * opens on the session's day; isPast once the session has ended.
 */
data class ProgramDetailsItem(
    val title: String,
    val imageUrl: String?,
    val isBookmarked: Boolean,
    val isRegistrationOpen: Boolean,
    val seatLimit: Int,
    val attendeeCount: Int,
    val startsAt: ZonedDateTime,
    val endsAt: ZonedDateTime,
    val type: String?,
    val place: String?,
    val tags: List<TextTag>?,
    val videoStream: VideoStream?,
    val discussion: Discussion?,
    val isDiscussionOpen: Boolean,
    val subtitle: String?,
    val joinInfo: JoinInfo?,
    val format: ProgramFormat?,
    val isStreamVisible: Boolean,
    val isPast: Boolean = false
) : ListItem {

    /** The header's form: what is known of a session before its details load. */
    constructor(
        title: String,
        subtitle: String?,
        imageUrl: String?,
        isRegistrationOpen: Boolean,
        seatLimit: Int,
        attendeeCount: Int,
        startsAt: ZonedDateTime,
        endsAt: ZonedDateTime,
        type: String?,
        place: String?,
        tags: List<TextTag>?,
        videoStream: VideoStream?,
        discussion: Discussion?,
        isBookmarked: Boolean = false
    ) : this(
        title, imageUrl, isBookmarked, isRegistrationOpen, seatLimit, attendeeCount, startsAt, endsAt, type, place,
        tags, videoStream, discussion, false, subtitle, null, null, videoStream?.startsAt != null
    )

    override fun getId(): String = "summary"
}

typealias HeaderItem = ProgramDetailsItem
typealias ProgramInfoItem = ProgramDetailsItem

/** The user's rating (grade out of five) and comment on a session they attend or rated. */
data class EvaluationItem(val grade: Float?, val comment: String?) : ListItem {
    override fun getId(): String = "evaluation"
}

/** Links from the session to web pages. */
data class ViewsItem(val views: List<RedirectItem>) : ListItem {
    override fun getId(): String = "views"
}

/** The session's description and its custom fields that belong to no section. */
data class DescriptionItem(val description: CharSequence, val fields: List<FieldItem>) : ListItem {
    override fun getId(): String = "description"
}

/** A titled section of the session's custom fields. */
data class ProgramSection(val section: FieldSection) : ListItem {
    override fun getId(): String = "section:" + section.name
}

/** The session's exhibitors. */
data class ExhibitorsItem(val data: ExhibitorListData) : ListItem {
    override fun getId(): String = "exhibitors"
}

typealias ExhibitorsSection = ExhibitorsItem

/** A section of programs: the linked ones, or the similar ones. */
data class ProgramListSection(val data: ProgramListItemData) : ListItem {
    override fun getId(): String = "programs:" + data.title
}

typealias ProgramsSection = ProgramListSection

/** People of the session: its speakers, or its attendees (as data.type says). */
data class SpeakersItem(val data: PeopleListData) : ListItem {
    override fun getId(): String = "people:" + data.type
}

typealias AttendeesSection = SpeakersItem

/** The session's documents. */
data class DocumentsItem(val group: DocumentGroup) : ListItem {
    override fun getId(): String = "documents"
}
