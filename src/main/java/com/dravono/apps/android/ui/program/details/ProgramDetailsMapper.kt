/*
 * Turns one loaded ProgramDetails, plus an optional local bookmark state, into the ordered list of
 * items for a program detail screen. createItems is the only public entry point. It calls one
 * private builder per block; most builders return null when there is nothing to show, and the
 * nulls are filtered out, so the order of the calls fixes the order on screen. The builders read
 * only their inputs and the injected collaborators: the date provider for time checks, the
 * coloring manager for colors, and the session manager and events cache for registration state.
 * buildVideoStream serves both the banner and the info block, so it runs twice per call.
 */
package com.dravono.apps.android.ui.program.details

import android.content.Context

import com.dravono.apps.android.atdmena.R
import com.dravono.apps.android.coreapi.ProgramQuery
import com.dravono.apps.android.coreapi.fragment.BasicEventPersonInfo
import com.dravono.apps.android.coreapi.type.Core_RedirectUrlOpenAsEnum
import com.dravono.apps.android.ui.home.event.items.RedirectItem
import com.dravono.apps.core.data.EventsMemoryCache
import com.dravono.apps.core.data.model.Page as PaginatedData
import com.dravono.apps.core.data.model.general.TextItem as TextAggregationValue
import com.dravono.apps.core.data.repository.program.ProgramDetails
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorInfoMapper
import com.dravono.apps.core.ui.adapter.program.Program
import com.dravono.apps.core.ui.adapter.program.ProgramBase
import com.dravono.apps.core.ui.adapter.program.ProgramFormat
import com.dravono.apps.core.ui.adapter.program.ProgramSection as ProgramGroupHeader
import com.dravono.apps.core.ui.adapter.program.ProgramListItemData
import com.dravono.apps.core.ui.adapter.tags.TextTag
import com.dravono.apps.core.ui.adapter.vh.ExhibitorListData
import com.dravono.apps.core.ui.adapter.vh.VideoStream
import com.dravono.apps.core.ui.adapter.vh.document.DocumentGroup
import com.dravono.apps.core.ui.adapter.vh.document.DocumentItem
import com.dravono.apps.core.ui.adapter.vh.document.DocumentType
import com.dravono.apps.core.ui.utils.PersonMapper
import com.dravono.apps.core.ui.utils.ViewUtils
import com.dravono.apps.core.ui.utils.date.DateFormatterUtils
import com.dravono.apps.data.SessionManager
import shared.app.android.base.date.toDateTime
import shared.lib.app.core.ui.items.fields.FieldItem
import shared.lib.app.core.ui.items.fields.FieldSection
import shared.lib.app.core.ui.items.people.PeopleHeader
import shared.lib.app.core.ui.items.people.PeopleListData
import lib.core.app.shared.ui.theme.coloring.AppColoringManager as ColoringManager
import shared.common.core.app.time.DateProvider
import com.dravono.apps.core.ui.utils.ViewUtils.fromHtml
import shared.app.android.base.utils.nullIfEmpty

/**
 * Holds only private read-only collaborators and keeps no state between calls, so the same
 * instance can rebuild the list each time the data or the bookmark toggle changes.
 */
class ProgramDetailsMapper(
        private val context: Context,
        private val dateProvider: DateProvider,
        private val sessionManager: SessionManager,
        private val eventsMemoryCache: EventsMemoryCache,
        private val coloringManager: ColoringManager
) {

    /**
     * Fields are grouped by section name, and groupBy keeps the order in which each name first
     * appears. Fields without a section name fall under the null key and are dropped here, because
     * buildDescription shows them instead. The result is an array so that createItems can spread
     * zero or more sections into its list.
     */
    private fun buildSections(data: ProgramQuery.Data): Array<ProgramSection> {
        val fields = data.program.fields
        val fieldsBySection = fields.groupBy { it.fragments.fieldUnion.fragments.fieldInterface?.section?.name }
        // buildDescription uses the same pattern, so date-valued fields read alike in sections and
        // in the description.
        val dateFormatter = DateFormatterUtils.getFormatter(context, "EEEE dd MMMM")
        val result = mutableListOf<ProgramSection>()
        for ((sectionName, sectionFields) in fieldsBySection) {
            val section = sectionName?.let { name ->
                val aggregations = sectionFields
                        .map { it.fragments.fieldUnion }
                        .mapNotNull { FieldItem.fromFieldUnion(it, dateFormatter) }
                        .nullIfEmpty()
                // A section whose fields all fail FieldItem.fromFieldUnion produces no
                // aggregations and is skipped.
                aggregations?.let { ProgramSection(FieldSection(name, it)) }
            }
            if (section != null) {
                result.add(section)
            }
        }
        return result.toTypedArray()
    }

    /**
     * Null documents, and documents lacking the document fragment, are dropped. The group's count
     * is the number of items kept, not the number the server returned.
     */
    private fun buildDocuments(data: ProgramQuery.Data): DocumentsItem? {
        val documents = data.program.documents
        return documents
                .map { document ->
                    document
                            ?.fragments
                            ?.document
                            ?.let {
                                DocumentItem(
                                        id = it.id,
                                        name = it.name,
                                        url = it.url,
                                        description = it.description,
                                        documentType = DocumentType.from(it.type)
                                )
                            }
                }
                .filterNotNull()
                .nullIfEmpty()
                ?.let {
                    val group = DocumentGroup(it, it.size, false)
                    DocumentsItem(group)
                }
    }

    /**
     * Only views that carry a redirect event view, an event view fragment and a redirect URL
     * become RedirectItems; every other view is skipped. A missing name becomes an empty string.
     */
    private fun buildViews(details: ProgramDetails): ViewsItem? {
        val views = details.programData.program.contents.views

        return views
                .mapNotNull { view ->
                    val redirectEventView = view.fragments.redirectEventView
                    if (redirectEventView == null) return@mapNotNull null

                    // The fragments holder itself is nullable here, so both levels are checked
                    // before the view is used.
                    val eventView = redirectEventView.fragments?.eventView ?: return@mapNotNull null

                    // Fall back to the event's default color when the view defines none
                    val colorRes = eventView.color?.let { ViewUtils.parseColor(it, coloringManager.getEventColoring().getPrimaryColor()) }
                            ?: coloringManager.getEventColoring().getPrimaryColor()

                    // The redirect URL check inside the arguments still skips the whole view, even
                    // though its color has already been worked out.
                    RedirectItem(
                            id = eventView.id,
                            name = eventView.name ?: "",
                            color = coloringManager.adjustForList(colorRes),
                            imageUrl = eventView.iconUrl,
                            url = view.fragments.redirectEventView?.redirectUrl ?: return@mapNotNull null,
                            openInNewTab = view.fragments.redirectEventView?.redirectUrlOpenAs == Core_RedirectUrlOpenAsEnum.NEW_TAB
                    )
                }
                .nullIfEmpty()
                ?.let { ViewsItem(it) }
    }


    /**
     * Null exhibitors are dropped. At most the first 10 are passed on, with the full size as the
     * total, so the UI can show a count beyond the preview. For example, 14 exhibitors give 10
     * items with a total of 14.
     */
    private fun buildExhibitors(data: ProgramQuery.Data): ExhibitorsItem? {
        return data.program.exhibitorList
                .filterNotNull()
                .map { ExhibitorInfoMapper.fromBasicInfo(it.fragments.basicExhibitorInfo) }
                .nullIfEmpty()
                ?.let { ExhibitorListData(null, it.take(10), it.size) }
                ?.let { ExhibitorsItem(it) }
    }

    /**
     * Complements buildSections by showing only the fields that have no section. The item is
     * omitted only when the HTML description is null or empty and no such field maps to a
     * FieldItem.
     */
    private fun buildDescription(data: ProgramQuery.Data): DescriptionItem? {
        val dateFormatter = DateFormatterUtils.getFormatter(context, "EEEE dd MMMM")
        val fields = data.program.fields
        val fieldsWithoutSection = fields.filter { it.fragments.fieldUnion.fragments.fieldInterface?.section?.name == null }
        val customFields = fieldsWithoutSection
                .map { it.fragments.fieldUnion }
                .mapNotNull { FieldItem.fromFieldUnion(it, dateFormatter) }
        return if (data.program.htmlDescription.isNullOrEmpty() && customFields.isEmpty()) null
        else {
            val description = fromHtml(data.program.htmlDescription)
            DescriptionItem(description, customFields)
        }
    }

    /**
     * All linked plannings are mapped first, and only the first 10 are shown. The total count and
     * the "more" flag come from the full list, so 12 plannings give 10 displayed, a total of 12,
     * and a flag of true.
     */
    private fun buildLinkedPlannings(data: ProgramQuery.Data): ProgramListSection? {
        val linkedPlannings = data.program.linkedPlannings
        return linkedPlannings
                .map { Program.factory.create(it.fragments.programBasicInfo, null) }
                .nullIfEmpty()
                ?.let { plannings ->
                    val displayedPlannings = if (plannings.size > 10) plannings.subList(0, 10) else plannings

                    //Group programs by planning name
                    val programs = mutableListOf<ProgramBase>()
                    // Programs whose aggregation is not a text value share the null key with
                    // programs that have no aggregation. Groups keep the order in which they first
                    // appear.
                    val groupedPrograms = displayedPlannings.groupBy {
                        val aggregation = it.getAggregation()
                        when (aggregation) {
                            is TextAggregationValue -> aggregation.label
                            else -> null
                        }
                    }

                    // A lone unlabeled group gets no header. When there are several groups, the
                    // unlabeled one is headed with the "others" string, and each labeled group is
                    // always headed by its label.
                    val hasMultipleGroups = groupedPrograms.size > 1

                    groupedPrograms.forEach {
                        // Add group only if it has a name or has multiple groups
                        if (it.key != null) {
                            programs.add(ProgramGroupHeader(it.key!!))
                        } else if (hasMultipleGroups) {
                            programs.add(ProgramGroupHeader(context.getString(R.string.common_others)))
                        }
                        programs.addAll(it.value)
                    }

                    ProgramListItemData(
                            null,
                            programs,
                            plannings.size,
                            plannings.size > 10
                    )
                }?.let { ProgramListSection(it) }
    }

    /**
     * Evaluation is offered only once the current time is strictly after the program's start.
     * After that, it appears if the program is bookmarked or a grade already exists.
     */
    private fun buildEvaluation(data: ProgramQuery.Data, bookmarked: Boolean?): EvaluationItem? {
        val hasStarted = dateProvider.now().isAfter(data.program.beginsAt.toDateTime())
        if (!hasStarted) return null

        // A pending local toggle takes precedence over the server's bookmark state.
        val isBookmarked = bookmarked ?: data.program.isBookmarked
        val grade = data.program.evaluation?.grade
        val comment = data.program.evaluation?.comment

        return if (!isBookmarked && grade == null) null
        else EvaluationItem(grade?.toFloat(), comment)
    }

    /**
     * Unlike linked plannings, similar plannings are neither capped nor grouped, and the "more"
     * flag is always false.
     */
    private fun buildSimilarPlannings(data: ProgramQuery.Data): ProgramListSection? {
        val similarPlannings = data.program.similarPlannings
        return similarPlannings
                .map { Program.factory.create(it.fragments.programBasicInfo, null) }
                .nullIfEmpty()
                ?.let {
                    ProgramListItemData(
                            R.string.similar_recommendations_title,
                            it,
                            it.size,
                            false
                    )
                }?.let { ProgramListSection(it) }
    }

    /**
     * Speakers are grouped by person type in first-appearance order. Each group is flattened into
     * one list as a PeopleHeader followed by its people, so the list mixes headers and person
     * items.
     */
    private fun buildSpeakers(data: ProgramQuery.Data): SpeakersItem? {
        val speakers = data.speakers.nodes

        return speakers
                .map { PersonMapper.toPersonItem(it.fragments.basicEventPersonInfo) }
                .groupBy { it.type }
                .map {
                    // Speakers without a type are listed under the generic speakers title
                    val type = it.key ?: context.getString(R.string.common_speakers)
                    val items = listOf(PeopleHeader(type)) + it.value
                    items
                }.flatten()
                .nullIfEmpty()
                ?.let {
                    // The total comes from the server's totalCount, not from the size of the
                    // mapped list, which also contains headers.
                    PeopleListData(
                            null,
                            it,
                            data.speakers.totalCount,
                            "speakers")
                }?.let { SpeakersItem(it) }
    }

    /**
     * Always returns an item, because this block is the core header of the screen; the optional
     * blocks around it may be absent.
     */
    private fun buildProgramInfo(details: ProgramDetails, bookmarked: Boolean?): ProgramInfoItem {
        val rootColor = coloringManager.getEventColoring().getPrimaryColor()

        val program = details.programData.program

        val isBookmarked = bookmarked ?: program.isBookmarked
        // -1 is passed when the configuration sets no seat limit.
        val maxSeats = program.configuration.maxSeats ?: -1

        val tags = program.categories
                .map {
                    // A category with no color gets a null tag color. An unparsable color falls
                    // back to the event's primary color.
                    val color = it.color
                    TextTag(
                            it.name,
                            if (color == null) null else ViewUtils.parseColor(color, rootColor)
                    )
                }
                .nullIfEmpty()

        //We increment / decrement the attendees count locally if user changes bookmark toggle
        val attendeesCount = if (bookmarked == true && !program.isBookmarked) {
            // For example, the server reports 20 attendees and not bookmarked, and the user
            // toggles on, giving 21. When the override matches the server state, or is null, the
            // server count is used unchanged.
            program.totalAttendees + 1
        } else if (bookmarked == false && program.isBookmarked) {
            program.totalAttendees - 1
        } else {
            program.totalAttendees
        }

        val stream = buildVideoStream(details)

        // Compares calendar dates only, so the discussion counts as open all day on the start
        // date, whatever the start time.
        val isDiscussionOpen = program.beginsAt.toDateTime().toLocalDate() == dateProvider.now().toLocalDate()

        // Only the first discussion is attached; any others are ignored.
        val discussion = details.discussions.firstOrNull()
        val cachedEvent = program.event?.id?.let { eventsMemoryCache.getEvent(it) }

        // This is false only when the event is cached, the user attends it, the user is not in
        // guest mode, and the program reports canBookmark as false.
        val isRegistrationOpen = sessionManager.isInGuestMode || cachedEvent == null ||
                !cachedEvent.isAttending || program.canBookmark

        // Null roundtable permissions are treated as false; a program without a roundtable
        // component passes a null status.
        val roundtableStatus = program.roundtable?.fragments?.roundtableComponent?.let {
            RoundtableEligibility(
                    canJoin = it.canJoin ?: false,
                    canModerate = it.canModerate ?: false
            )
        }

        // isPast uses the end time strictly before now, while buildEvaluation uses the start time,
        // so a program can be evaluable and not yet past at the same moment.
        return ProgramInfoItem(
                program.title,
                program.bannerUrl,
                isBookmarked,
                isRegistrationOpen,
                maxSeats,
                attendeesCount,
                program.beginsAt.toDateTime(),
                program.endsAt.toDateTime(),
                program.type,
                program.placeName,
                tags,
                stream,
                discussion,
                isDiscussionOpen,
                null,
                roundtableStatus,
                ProgramFormat.fromValue(program.format),
                stream?.startsAt != null, isPast = program.endsAt.toDateTime().isBefore(dateProvider.now())
        )

    }

    /**
     * Hidden when the page has no items or the server reports a total of zero. It reuses
     * SpeakersItem with the attendees chip and type.
     */
    private fun buildAttendees(attendees: PaginatedData<BasicEventPersonInfo>): SpeakersItem? {
        return if (attendees.items.isEmpty() || attendees.totalCount == 0) null
        else SpeakersItem(PeopleListData(
                filterChipRes = R.string.common_attendees,
                people = attendees.items.map { PersonMapper.toPersonItem(it) },
                totalCount = attendees.totalCount,
                type = "attendees"))
    }

    /**
     * Picks the first stream kind present, in the order live, then on-demand, then pre-recorded,
     * so a program with both a live stream and on-demand video shows the live one.
     * fromEmbeddedVideo returns a pair; its second part also supplies the default domain. The
     * on-demand start time may be null, while the other two kinds always convert one.
     */
    private fun buildVideoStream(details: ProgramDetails): VideoStream? {
        return when {
            details.programData.program.liveStream != null -> {
                val videoUnion = details.programData.program.liveStream!!.fragments.liveStreamComponent.stream.fragments.embeddedVideoUnion
                val type = VideoStream.fromEmbeddedVideo(videoUnion)
                VideoStream(
                        type.first,
                        details.programData.program.liveStream!!.fragments.liveStreamComponent.availableAt.toDateTime(),
                        details.programData.program.liveStream!!.fragments.liveStreamComponent.availableUntil?.toDateTime(),
                        false,
                        type.second,
                        type.second.defaultDomain,
                        details.programData.program.liveStream!!.fragments.liveStreamComponent.isPublic
                )
            }
            details.programData.program.onDemand != null -> {
                val videoUnion = details.programData.program.onDemand!!.fragments.onDemandComponent.video.fragments.embeddedVideoUnion
                val type = VideoStream.fromEmbeddedVideo(videoUnion)
                VideoStream(
                        type.first,
                        details.programData.program.onDemand!!.fragments.onDemandComponent.availableAt?.toDateTime(),
                        details.programData.program.onDemand!!.fragments.onDemandComponent.availableUntil?.toDateTime(),
                        false,
                        type.second,
                        type.second.defaultDomain,
                        details.programData.program.onDemand!!.fragments.onDemandComponent.isPublic
                )
            }
            details.programData.program.preRecorded != null -> {
                val videoUnion = details.programData.program.preRecorded!!.fragments.preRecordedComponent.video.fragments.embeddedVideoUnion
                val type = VideoStream.fromEmbeddedVideo(videoUnion)
                VideoStream(
                        type.first,
                        details.programData.program.preRecorded!!.fragments.preRecordedComponent.availableAt.toDateTime(),
                        details.programData.program.preRecorded!!.fragments.preRecordedComponent.availableUntil?.toDateTime(),
                        false,
                        type.second,
                        type.second.defaultDomain,
                        details.programData.program.preRecorded!!.fragments.preRecordedComponent.isPublic
                )
            }
            else -> null
        }
    }

    /**
     * The banner appears only when some stream exists, and it pairs that stream with the program's
     * banner URL.
     */
    private fun buildStreamBanner(details: ProgramDetails): VideoItem? {
        val stream = buildVideoStream(details)

        return when (stream != null) {
            true -> VideoItem(stream, details.programData.program.bannerUrl)
            false -> null
        }
    }

    /**
     * ProgramDetails is destructured into the query data and the attendees page. Each builder's
     * position in the list below sets its place on screen, and nulls are removed at the end.
     */
    fun createItems(data: ProgramDetails, bookmarked: Boolean?): List<ListItem> {
        val (programData, attendees) = data

        return listOf(
                buildStreamBanner(data),
                buildProgramInfo(data, bookmarked),
                buildEvaluation(programData, bookmarked),
                buildViews(data),
                buildDescription(programData),
                *buildSections(programData),
                buildExhibitors(programData),
                buildLinkedPlannings(programData),
                buildSpeakers(programData),
                buildDocuments(programData),
                buildAttendees(attendees),
                buildSimilarPlannings(programData)
        ).filterNotNull()
    }
}
