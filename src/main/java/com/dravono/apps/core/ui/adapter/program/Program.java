/*
 * Models one program entry for the UI and builds it from the ProgramBasicInfo fragment.
 * Factory.create flattens that fragment into plain values: categories become tags; place, type and
 * speakers become info items; exhibitors become items; seat numbers, stream availability and an
 * aggregation value are derived. The resulting object is immutable apart from two linked flags,
 * which only copyLinked sets on a fresh instance. copy and copy$default also route through
 * copyLinked so those flags carry over. equals, hashCode and toString cover the eighteen
 * constructor values and ignore both flags.
 */
package com.dravono.apps.core.ui.adapter.program;

import com.dravono.apps.android.coreapi.fragment.Aggregation;
import com.dravono.apps.android.coreapi.fragment.PageInfo;
import com.dravono.apps.android.coreapi.fragment.ProgramBasicInfo;
import com.dravono.apps.core.data.model.general.AggregationValue;
import com.dravono.apps.core.data.model.general.DayItem;
import com.dravono.apps.core.data.model.general.TextItem;
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem;
import com.dravono.apps.core.ui.adapter.tags.TextTag;
import com.dravono.apps.core.ui.base.Distinguishable;
import com.dravono.apps.core.ui.utils.ViewUtils;
import shared.app.android.base.date.DateUtils;
import app.modules.core.base.ui.DrawableIds;
import app.modules.core.base.ui.list.info.InfoItem;
import app.modules.core.base.ui.list.info.TextInfoItem;
import shared.app.android.base.utils.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeParseException;

/**
 * Equality is by value over the constructor fields, while the distinct key used by Distinguishable
 * is the id alone.
 */
public final class Program extends com.dravono.apps.core.ui.adapter.program.ProgramBase implements Distinguishable, Serializable {

    private final String id;
    private final String eventId;
    private final String title;
    private final ZonedDateTime beginsAt;
    private final ZonedDateTime endsAt;
    private final boolean isBookmarked;
    private final List<TextTag> tags;
    private final List<InfoItem> infoItems;
    private final List<ExhibitorItem> exhibitors;
    /**
     * A negative limit means the seats are not limited; the factory stores -1 when the fragment
     * gives no maximum.
     */
    private final int attendeesLimit;
    private final int attendeesCount;
    private final String description;
    private final boolean allowBookmarkChange;
    private final String bannerUrl;
    private final boolean hasStream;
    private final AggregationValue aggregation;
    private final ProgramFormat format;
    private final AggregationValue subNavigation;

    /**
     * Fixed at construction from the id, so two programs with the same id share a distinct key
     * even when other fields differ.
     */
    private final String distinctBy;

    /**
     * Single shared Factory instance; it is built through the marker constructor with null because
     * the no-argument constructor is private.
     */
    public static final Factory factory = new Factory(null);

    public Program(String id, String eventId, String title, ZonedDateTime beginsAt, ZonedDateTime endsAt, boolean isBookmarked, List<TextTag> tags, List<? extends InfoItem> infoItems, List<ExhibitorItem> exhibitors, int attendeesLimit, int attendeesCount, String description, boolean allowBookmarkChange, String bannerUrl, boolean hasStream, AggregationValue aggregation, ProgramFormat format, AggregationValue subNavigation) {
        // The values passed to Intrinsics.checkNotNullParameter below are exactly the ones that
        // copy passes to it as well. eventId, tags, infoItems, description, bannerUrl, aggregation
        // and subNavigation are not among them.
        super(null);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(beginsAt, "beginsAt");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(endsAt, "endsAt");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exhibitors, "exhibitors");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(format, "format");
        this.id = id;
        this.eventId = eventId;
        this.title = title;
        this.beginsAt = beginsAt;
        this.endsAt = endsAt;
        this.isBookmarked = isBookmarked;
        this.tags = tags;
        // Unchecked cast of the wildcard list; the same list reference is kept, as with tags and
        // exhibitors.
        this.infoItems = (List<InfoItem>) infoItems;
        this.exhibitors = exhibitors;
        this.attendeesLimit = attendeesLimit;
        this.attendeesCount = attendeesCount;
        this.description = description;
        this.allowBookmarkChange = allowBookmarkChange;
        this.bannerUrl = bannerUrl;
        this.hasStream = hasStream;
        this.aggregation = aggregation;
        this.format = format;
        this.subNavigation = subNavigation;
        // Computed after id is assigned, because getId reads the field.
        this.distinctBy = getId();

    }

    @Override
    public String getId() {
        return this.id;
    }

    public final String getEventId() {
        return this.eventId;
    }

    public final String getTitle() {
        return this.title;
    }

    public final ZonedDateTime getBeginsAt() {
        return this.beginsAt;
    }

    public final ZonedDateTime getEndsAt() {
        return this.endsAt;
    }

    public final boolean isBookmarked() {
        return this.isBookmarked;
    }

    public final List<TextTag> getTags() {
        return this.tags;
    }

    public final List<InfoItem> getInfoItems() {
        return this.infoItems;
    }

    public final List<ExhibitorItem> getExhibitors() {
        return this.exhibitors;
    }

    public final int getAttendeesLimit() {
        return this.attendeesLimit;
    }

    public final int getAttendeesCount() {
        return this.attendeesCount;
    }

    public final boolean getAllowBookmarkChange() {
        return this.allowBookmarkChange;
    }

    /**
     * Bookmarking needs the change to be allowed and either a free seat or an unlimited program.
     * With a limit of 50 and 48 attendees there are 2 seats, so the result is true. With 50 of 50
     * the result is false. With limit -1, getAvailableSeats gives -1, but the limit < 0 test makes
     * it true. A limit of exactly 0 gives false.
     */
    public final boolean isBookmarkable() {
        return this.allowBookmarkChange && (getAvailableSeats() > 0 || this.attendeesLimit < 0);
    }

    // -1 when the number of seats is not limited
    public final int getAvailableSeats() {
        int attendeesLimit = this.attendeesLimit;
        // Only a positive limit counts as a real cap; 0 and negatives fall through to -1. The
        // difference can go negative if the count exceeds the limit, for example limit 10 and
        // count 12 gives -2.
        if (attendeesLimit > 0) {
            return attendeesLimit - this.attendeesCount;
        }
        return -1;
    }

    public final String getBannerUrl() {
        return this.bannerUrl;
    }

    public final boolean getHasStream() {
        return this.hasStream;
    }

    public final AggregationValue getAggregation() {
        return this.aggregation;
    }

    public final ProgramFormat getFormat() {
        return this.format;
    }

    public final AggregationValue getSubNavigation() {
        return this.subNavigation;
    }

    /**
     * Default-argument constructor: each set mask bit replaces one trailing parameter with its
     * default. Bits 8192 to 131072 cover bannerUrl, hasStream, aggregation, format and
     * subNavigation. For example, a mask of 65536 alone keeps every argument except format, which
     * becomes ProgramFormat.UNKNOWN.
     */
    public Program(String id, String eventId, String title, ZonedDateTime beginsAt, ZonedDateTime endsAt, boolean isBookmarked, List tags, List infoItems, List exhibitors, int attendeesLimit, int attendeesCount, String description, boolean allowBookmarkChange, String bannerUrl, boolean hasStream, AggregationValue aggregation, ProgramFormat format, AggregationValue subNavigation, int mask, DefaultConstructorMarker marker) {
        this(id, eventId, title, beginsAt, endsAt, isBookmarked, tags, infoItems, exhibitors, attendeesLimit, attendeesCount, description, allowBookmarkChange, (mask & 8192) != 0 ? null : bannerUrl, (mask & 16384) != 0 ? false : hasStream, (32768 & mask) != 0 ? null : aggregation, (65536 & mask) != 0 ? ProgramFormat.UNKNOWN : format, (mask & 131072) != 0 ? null : subNavigation);
    }

    @Override
    public String getDistinctBy() {
        return this.distinctBy;
    }

    /**
     * Turns a GraphQL-style ProgramBasicInfo into a Program; holds no state.
     */
    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Nullable fragment parts are mapped to null, 0, -1 or false rather than failing. The
         * exceptions are beginsAt and endsAt, whose parse is not wrapped here. Info items keep a
         * fixed order: place, then type, then speakers.
         */
        public final Program create(ProgramBasicInfo info, AggregationValue subNavigation) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(info, "info");
            Iterable<ProgramBasicInfo.Category> categories = info.getCategories();
            // Presizes the list with the collection size, or 10 when the iterable is not a
            // Collection.
            int categoryCount = kotlin.collections.CollectionsKt.collectionSizeOrDefault(categories, 10);
            ArrayList<TextTag> tags = new ArrayList<>(categoryCount);
            for (ProgramBasicInfo.Category category : categories) {
                String color = category.getColor();
                // A category without a color yields a tag with a null color; otherwise the color
                // string is parsed through ViewUtils.
                tags.add(new TextTag(category.getValue(), color != null ? ViewUtils.parseColor$default(color, 0, 1, null) : null, false, 4, null));
            }
            // Filled only for the fields present, so it can end up empty.
            ArrayList<InfoItem> infoItems = new ArrayList<>();
            String placeName = info.getPlaceName();
            if (placeName != null) {
                infoItems.add(new TextInfoItem(DrawableIds.ic_place, placeName, null, null, null, 28, null));
            }
            String type = info.getType();
            if (type != null) {
                infoItems.add(new TextInfoItem(DrawableIds.ic_type, type, null, null, null, 28, null));
            }
            List<ProgramBasicInfo.SpeakerList> speakerList = info.getSpeakerList();
            if (speakerList != null) {
                // Null speaker entries and entries without the person interface are skipped before
                // names are joined.
                Collection<ProgramBasicInfo.AsCore_PublicPersonInterface> speakers = new ArrayList<>();
                for (ProgramBasicInfo.SpeakerList speaker : speakerList) {
                    ProgramBasicInfo.AsCore_PublicPersonInterface person = speaker != null ? speaker.getAsCore_PublicPersonInterface() : null;
                    if (person != null) {
                        speakers.add(person);
                    }
                }
                // One speaker name per line
                String speakerNames = kotlin.collections.CollectionsKt.joinToString(speakers, "\n", "", "", -1, "...", person -> person.getFirstName() + " " + person.getLastName());
                if (speakerNames != null) {
                    // An empty or blank joined string, as from a list with no usable speakers,
                    // adds no speakers item.
                    String speakersText = TextUtils.nullIfBlank(speakerNames);
                    if (speakersText != null) {
                        infoItems.add(new TextInfoItem(DrawableIds.ic_speakers, speakersText, null, null, null, 28, null));
                    }
                }
            }
            // Null exhibitors are dropped before mapping; each remaining exhibitor's event is
            // dereferenced directly for its id.
            Iterable<ProgramBasicInfo.ExhibitorList> exhibitorList = kotlin.collections.CollectionsKt.filterNotNull(info.getExhibitorList());
            int exhibitorCount = kotlin.collections.CollectionsKt.collectionSizeOrDefault(exhibitorList, 10);
            ArrayList<ExhibitorItem> exhibitors = new ArrayList<>(exhibitorCount);
            for (ProgramBasicInfo.ExhibitorList exhibitor : exhibitorList) {
                exhibitors.add(new ExhibitorItem(exhibitor.get_id(), exhibitor.getEvent().getId(), exhibitor.getName(), null, null, null, exhibitor.getLogoUrl(), false, null));
            }
            Integer maxSeats = info.getConfiguration().getMaxSeats();
            // A missing maxSeats becomes -1, which getAvailableSeats and isBookmarkable treat as
            // unlimited.
            int attendeesLimit = maxSeats != null ? maxSeats.intValue() : -1;
            ProgramBasicInfo.Attendees attendees = info.getAttendees();
            ProgramBasicInfo.PageInfo attendeesPageInfo;
            ProgramBasicInfo.PageInfo.Fragments fragments;
            PageInfo pageInfo;
            // Walks attendees, pageInfo, fragments and pageInfo; a null at any step gives a count
            // of 0, otherwise the total edge count is used.
            int attendeesCount = (attendees == null || (attendeesPageInfo = attendees.getPageInfo()) == null || (fragments = attendeesPageInfo.getFragments()) == null || (pageInfo = fragments.getPageInfo()) == null) ? 0 : pageInfo.getTotalEdges();
            boolean canBookmark = info.getCanBookmark();
            // A stream exists if any one of the pre-recorded, on-demand or live-stream parts is
            // present.
            boolean hasStream = (info.getPreRecorded() == null && info.getOnDemand() == null && info.getLiveStream() == null) ? false : true;
            ProgramBasicInfo.Aggregation programAggregation = info.getAggregation();
            AggregationValue aggregationValue;
            ProgramBasicInfo.Aggregation.Fragments aggregationFragments;
            Aggregation aggregation;
            // A missing aggregation at any level of the fragment chain leaves the value null.
            if (programAggregation == null || (aggregationFragments = programAggregation.getFragments()) == null || (aggregation = aggregationFragments.getAggregation()) == null) {
                aggregationValue = null;
            } else {
                String aggregationId = aggregation.getAggregationId();
                Aggregation.AsCore_AggregationDateValue dateValue = aggregation.getValue().getAsCore_AggregationDateValue();
                // The date form wins over the text form; if neither form is present, the
                // aggregation value is null.
                if (dateValue != null) {
                    ZonedDateTime date;
                    try {
                        date = DateUtils.parseDate(dateValue.getDate());
                    } catch (DateTimeParseException e) {
                        // An unparsable aggregation date falls back to the current time instead of
                        // dropping the aggregation.
                        date = ZonedDateTime.now();
                    }
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(date, "date");
                    aggregationValue = new DayItem(aggregationId, date);
                } else {
                    Aggregation.AsCore_AggregationTextValue textValue = aggregation.getValue().getAsCore_AggregationTextValue();
                    aggregationValue = textValue == null ? null : new TextItem(aggregationId, textValue.getText());
                }
            }
            String id = info.getId();
            ProgramBasicInfo.Event1 event = info.getEvent();
            String eventId = event != null ? event.getId() : null;
            String title = info.getTitle();
            // Unlike the aggregation date, these parses are not caught, so a parse failure leaves
            // create.
            ZonedDateTime beginsAt = DateUtils.parseDate(info.getBeginsAt());
            ZonedDateTime endsAt = DateUtils.parseDate(info.getEndsAt());
            boolean isBookmarked = info.isBookmarked();
            // The info list goes through nullIfEmpty instead of being stored directly, so the
            // field can be null; the constructor does not check it.
            List<InfoItem> infoItemList = TextUtils.nullIfEmpty(infoItems);
            String htmlDescription = info.getHtmlDescription();
            String bannerUrl = info.getBannerUrl();
            ProgramFormat format = ProgramFormat.Companion.fromValue(info.getFormat());
            return new Program(id, eventId, title, beginsAt, endsAt, isBookmarked, tags, infoItemList, exhibitors, attendeesLimit, attendeesCount, htmlDescription, canBookmark, bannerUrl, hasStream, aggregationValue, format, subNavigation);
        }

        /**
         * Default-argument entry point: mask bit 2 means subNavigation was omitted and becomes
         * null. The marker is ignored.
         */
        public static Program create$default(Factory factory, ProgramBasicInfo programBasicInfo, AggregationValue subNavigation, int mask, Object marker) {
            if ((mask & 2) != 0) {
                subNavigation = null;
            }
            return factory.create(programBasicInfo, subNavigation);
        }
    }

    /**
     * Builds a fresh instance from the arguments and then copies it again through copyLinked with
     * this object's flags. Without that step, the copy would lose isLinked and isBelongingToGroup,
     * since the constructor never sets them.
     */
    public final Program copy(String id, String eventId, String title, ZonedDateTime beginsAt, ZonedDateTime endsAt, boolean isBookmarked, List<TextTag> tags, List<? extends InfoItem> infoItems, List<ExhibitorItem> exhibitors, int attendeesLimit, int attendeesCount, String description, boolean allowBookmarkChange, String bannerUrl, boolean hasStream, AggregationValue aggregation, ProgramFormat format, AggregationValue subNavigation) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(beginsAt, "beginsAt");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(endsAt, "endsAt");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exhibitors, "exhibitors");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(format, "format");
        return new Program(id, eventId, title, beginsAt, endsAt, isBookmarked, tags, infoItems, exhibitors, attendeesLimit, attendeesCount, description, allowBookmarkChange, bannerUrl, hasStream, aggregation, format, subNavigation).copyLinked(isLinked, isBelongingToGroup);
    }

    public static Program copy$default(Program program, String id, String eventId, String title, ZonedDateTime beginsAt, ZonedDateTime endsAt, boolean isBookmarked, List tags, List infoItems, List exhibitors, int attendeesLimit, int attendeesCount, String description, boolean allowBookmarkChange, String bannerUrl, boolean hasStream, AggregationValue aggregation, ProgramFormat format, AggregationValue subNavigation, int mask, Object marker) {
        // Each set mask bit keeps this program's current value for that parameter, from bit 1 for
        // id up to bit 131072 for subNavigation. For example, mask 262111 (all eighteen bits
        // except 32) keeps everything but isBookmarked, which comes from the argument.
        return program.copy((mask & 1) != 0 ? program.getId() : id, (mask & 2) != 0 ? program.eventId : eventId, (mask & 4) != 0 ? program.title : title, (mask & 8) != 0 ? program.beginsAt : beginsAt, (mask & 16) != 0 ? program.endsAt : endsAt, (mask & 32) != 0 ? program.isBookmarked : isBookmarked, (mask & 64) != 0 ? program.tags : tags, (mask & 128) != 0 ? program.infoItems : infoItems, (mask & 256) != 0 ? program.exhibitors : exhibitors, (mask & 512) != 0 ? program.attendeesLimit : attendeesLimit, (mask & 1024) != 0 ? program.attendeesCount : attendeesCount, (mask & 2048) != 0 ? program.description : description, (mask & 4096) != 0 ? program.allowBookmarkChange : allowBookmarkChange, (mask & 8192) != 0 ? program.bannerUrl : bannerUrl, (mask & 16384) != 0 ? program.hasStream : hasStream, (mask & 32768) != 0 ? program.aggregation : aggregation, (mask & 65536) != 0 ? program.format : format, (mask & 131072) != 0 ? program.subNavigation : subNavigation);
    }

    // Whether this is one of another program's linked programs, and one in the group loaded with
    // them; copies keep both.
    private boolean isLinked;
    private boolean isBelongingToGroup;

    public final boolean isLinked() {
        return isLinked;
    }

    public final boolean isBelongingToGroup() {
        return isBelongingToGroup;
    }

    /** This program with the given linked-program flags. */
    public final Program copyLinked(boolean isLinked, boolean isBelongingToGroup) {
        // The constructor leaves both flags false, so they are assigned on the new instance after
        // construction; this instance is not changed.
        Program program = new Program(getId(), eventId, title, beginsAt, endsAt, this.isBookmarked, tags, infoItems, exhibitors, attendeesLimit, attendeesCount, description, allowBookmarkChange, bannerUrl, hasStream, aggregation, format, subNavigation);
        program.isLinked = isLinked;
        program.isBelongingToGroup = isBelongingToGroup;
        return program;
    }

    @Override
    public String toString() {
        // Lists the eighteen constructor values only; the linked flags and distinctBy are not
        // shown.
        return "Program(id=" + getId() + ", eventId=" + this.eventId + ", title=" + this.title + ", beginsAt=" + this.beginsAt + ", endsAt=" + this.endsAt + ", isBookmarked=" + this.isBookmarked + ", tags=" + this.tags + ", infoItems=" + this.infoItems + ", exhibitors=" + this.exhibitors + ", attendeesLimit=" + this.attendeesLimit + ", attendeesCount=" + this.attendeesCount + ", description=" + this.description + ", allowBookmarkChange=" + this.allowBookmarkChange + ", bannerUrl=" + this.bannerUrl + ", hasStream=" + this.hasStream + ", aggregation=" + this.aggregation + ", format=" + this.format + ", subNavigation=" + this.subNavigation + ")";
    }

    @Override
    public int hashCode() {
        String id = getId();
        // Standard 31-multiplier chain in field order; a null field adds 0 and a boolean adds 1 or
        // 0. The linked flags are left out, matching equals.
        int result = (id != null ? id.hashCode() : 0) * 31;
        String eventId = this.eventId;
        result = (result + (eventId != null ? eventId.hashCode() : 0)) * 31;
        String title = this.title;
        result = (result + (title != null ? title.hashCode() : 0)) * 31;
        ZonedDateTime beginsAt = this.beginsAt;
        result = (result + (beginsAt != null ? beginsAt.hashCode() : 0)) * 31;
        ZonedDateTime endsAt = this.endsAt;
        result = (result + (endsAt != null ? endsAt.hashCode() : 0)) * 31;
        result = (result + (this.isBookmarked ? 1 : 0)) * 31;
        List<TextTag> tags = this.tags;
        result = (result + (tags != null ? tags.hashCode() : 0)) * 31;
        List<InfoItem> infoItems = this.infoItems;
        result = (result + (infoItems != null ? infoItems.hashCode() : 0)) * 31;
        List<ExhibitorItem> exhibitors = this.exhibitors;
        // The two int fields are added as they are, between the exhibitors hash and the
        // description hash.
        result = (((((result + (exhibitors != null ? exhibitors.hashCode() : 0)) * 31) + this.attendeesLimit) * 31) + this.attendeesCount) * 31;
        String description = this.description;
        result = (result + (description != null ? description.hashCode() : 0)) * 31;
        result = (result + (this.allowBookmarkChange ? 1 : 0)) * 31;
        String bannerUrl = this.bannerUrl;
        result = (result + (bannerUrl != null ? bannerUrl.hashCode() : 0)) * 31;
        result = (result + (this.hasStream ? 1 : 0)) * 31;
        AggregationValue aggregation = this.aggregation;
        result = (result + (aggregation != null ? aggregation.hashCode() : 0)) * 31;
        ProgramFormat format = this.format;
        result = (result + (format != null ? format.hashCode() : 0)) * 31;
        AggregationValue subNavigation = this.subNavigation;
        return result + (subNavigation != null ? subNavigation.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof Program) {
            Program program = (Program) other;
            // Compares all eighteen constructor values with null-aware equality. Two programs that
            // differ only in isLinked or isBelongingToGroup are equal.
            if (kotlin.jvm.internal.Intrinsics.areEqual(getId(), program.getId()) && kotlin.jvm.internal.Intrinsics.areEqual(this.eventId, program.eventId) && kotlin.jvm.internal.Intrinsics.areEqual(this.title, program.title) && kotlin.jvm.internal.Intrinsics.areEqual(this.beginsAt, program.beginsAt) && kotlin.jvm.internal.Intrinsics.areEqual(this.endsAt, program.endsAt) && this.isBookmarked == program.isBookmarked && kotlin.jvm.internal.Intrinsics.areEqual(this.tags, program.tags) && kotlin.jvm.internal.Intrinsics.areEqual(this.infoItems, program.infoItems) && kotlin.jvm.internal.Intrinsics.areEqual(this.exhibitors, program.exhibitors) && this.attendeesLimit == program.attendeesLimit && this.attendeesCount == program.attendeesCount && kotlin.jvm.internal.Intrinsics.areEqual(this.description, program.description) && this.allowBookmarkChange == program.allowBookmarkChange && kotlin.jvm.internal.Intrinsics.areEqual(this.bannerUrl, program.bannerUrl) && this.hasStream == program.hasStream && kotlin.jvm.internal.Intrinsics.areEqual(this.aggregation, program.aggregation) && kotlin.jvm.internal.Intrinsics.areEqual(this.format, program.format) && kotlin.jvm.internal.Intrinsics.areEqual(this.subNavigation, program.subNavigation)) {
                return true;
            }
        }
        return false;
    }
}
