/*
 * Fills one program row: title, time range text, seat limit, attend or bookmark button, optional
 * banner and call-to-action button, nested lists of tags, info items and exhibitors, and a live
 * countdown. The constructor fixes dateFormat and showBanner for the holder's whole life, finds
 * every view and wires the three nested adapters once. Each bind then pushes the new program into
 * those adapters and views. bind calls onTimerTick itself before it registers the holder with the
 * TimeProgressBar. Row clicks and button toggles go to ProgramCallbacks. Of the factory's two
 * methods, create inflates the full layout and createCompact the compact one.
 */
package com.dravono.apps.core.ui.adapter.program;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.dravono.apps.core.data.model.general.DayItem;
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorListAdapter;
import com.dravono.apps.core.ui.adapter.tags.TagListAdapter;
import com.dravono.apps.core.ui.adapter.tags.TextTag;
import com.dravono.apps.core.ui.base.recycler.BaseRecyclerAdapter;
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder;
import com.dravono.apps.core.ui.base.recycler.SpacingItemDecoration;
import com.dravono.apps.core.ui.utils.CountdownFormatter;
import com.dravono.apps.core.ui.utils.ImageLoader;
import com.dravono.apps.core.ui.utils.SparkButton;
import com.dravono.apps.core.ui.utils.SparkEventListener;
import com.dravono.apps.core.ui.utils.ViewUtils;
import com.dravono.apps.core.ui.utils.date.DateFormatStyle;
import com.dravono.apps.core.ui.widget.NonTouchableRecyclerView;
import com.dravono.apps.core.ui.widget.TimeProgressBar;

import app.modules.core.base.common.logging.ErrorLogger;
import app.modules.core.base.ui.ColorIds;
import app.modules.core.base.ui.DrawableIds;
import app.modules.core.base.ui.LayoutIds;
import app.modules.core.base.ui.PluralIds;
import app.modules.core.base.ui.StringIds;
import app.modules.core.base.ui.ViewIds;
import app.modules.core.base.ui.list.info.InfoItem;
import app.modules.core.base.ui.list.info.InfoItemAdapter;
import design.ui.app.core.theme.resources.coloring.Coloring;

import androidx.core.view.ViewKt;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.threeten.bp.Duration;
import org.threeten.bp.temporal.ChronoUnit;

public final class ProgramViewHolder extends BaseViewHolder<Program>
        implements TimeProgressBar.TimeProgressBarListener {

    public static final ProgramViewHolderFactory FACTORY = new ProgramViewHolderFactory(null);

    private final ProgramCallbacks callbacks;
    private final DateFormatStyle dateFormat;
    /**
     * Decides both whether the banner image is loaded and shown and whether the call-to-action
     * button may appear.
     */
    private final boolean showBanner;

    private final TagListAdapter tagsAdapter;
    private final InfoItemAdapter infoAdapter;
    private final ExhibitorListAdapter exhibitorsAdapter;

    private final View separator;
    private final TextView title;
    private final ImageView limitIcon;
    private final TextView limitText;
    private final SparkButton attendButton;
    private final TimeProgressBar timer;
    private final TextView timerTime;
    private final TextView timerTimeLeft;
    private final TextView timerHint;
    private final TextView timeText;
    private final Button ctaButton;
    private final ImageView bannerImage;
    private final SparkButton bookmarkButton;
    private final ImageView onDemandLabel;
    /**
     * Read once from StringIds.common_to and placed between the start and end parts of every time
     * text.
     */
    private final String toLabel;
    private final RecyclerView tagsRecyclerView;
    private final NonTouchableRecyclerView infoRecyclerView;
    private final NonTouchableRecyclerView exhibitorsRecyclerView;

    private ProgramViewHolder(
            View itemView,
            ProgramCallbacks callbacks,
            DateFormatStyle dateFormat,
            boolean showBanner) {
        super(itemView);
        this.callbacks = callbacks;
        this.dateFormat = dateFormat;
        this.showBanner = showBanner;

        // Mask 1 leaves the first constructor argument to each adapter's default. On the exhibitor
        // adapter, mask 8 does the same for its fourth argument.
        tagsAdapter = new TagListAdapter(0, false, 1, null);
        infoAdapter = new InfoItemAdapter(0, true, 1, null);
        exhibitorsAdapter = new ExhibitorListAdapter(callbacks, true, false, false, 8, null);

        separator = itemView.findViewById(ViewIds.separator);
        title = (TextView) itemView.findViewById(ViewIds.title);
        limitIcon = (ImageView) itemView.findViewById(ViewIds.limit_icon);
        limitText = (TextView) itemView.findViewById(ViewIds.limit_text);
        attendButton = (SparkButton) itemView.findViewById(ViewIds.attend_button);
        timer = (TimeProgressBar) itemView.findViewById(ViewIds.timer);
        timerTime = (TextView) itemView.findViewById(ViewIds.timer_time);
        timerTimeLeft = (TextView) itemView.findViewById(ViewIds.timer_time_left);
        timerHint = (TextView) itemView.findViewById(ViewIds.timer_hint);
        timeText = (TextView) itemView.findViewById(ViewIds.time_text);
        ctaButton = (Button) itemView.findViewById(ViewIds.cta_button);
        bannerImage = (ImageView) itemView.findViewById(ViewIds.banner_image);
        bookmarkButton = (SparkButton) itemView.findViewById(ViewIds.bookmark_button);
        onDemandLabel = (ImageView) itemView.findViewById(ViewIds.on_demand_label);
        toLabel = ViewUtils.getContext(this).getString(StringIds.common_to);
        tagsRecyclerView = (RecyclerView) itemView.findViewById(ViewIds.tags_recycler_view);
        infoRecyclerView = (NonTouchableRecyclerView) itemView.findViewById(ViewIds.info_recycler_view);
        exhibitorsRecyclerView = (NonTouchableRecyclerView) itemView.findViewById(ViewIds.exhibitors_recycler_view);

        setTimeZone(getDateFormatter().getTimeZone());

        // Tags and exhibitors are shown only for the TIME_ONLY style. Because dateFormat is final,
        // this never changes between binds.
        for (RecyclerView it : new RecyclerView[] {tagsRecyclerView, exhibitorsRecyclerView}) {
            it.setVisibility(dateFormat == DateFormatStyle.TIME_ONLY ? View.VISIBLE : View.GONE);
        }

        tagsRecyclerView.setAdapter(tagsAdapter);
        tagsRecyclerView.setLayoutManager(new FlexboxLayoutManager(ViewUtils.getContext(this)));

        infoRecyclerView.setAdapter(infoAdapter);
        infoRecyclerView.setLayoutManager(new LinearLayoutManager(ViewUtils.getContext(this)));
        // Mask 28 leaves the three 0.0F arguments to their defaults, so only the 8.0F value is
        // passed explicitly.
        infoRecyclerView.addItemDecoration(
                new SpacingItemDecoration(ViewUtils.getContext(this), 8.0F, 0.0F, 0.0F, 0.0F, 28, null));

        exhibitorsRecyclerView.setAdapter(exhibitorsAdapter);
        // Exhibitors are laid out three per row.
        exhibitorsRecyclerView.setLayoutManager(new GridLayoutManager(ViewUtils.getContext(this), 3));

        // Clips the banner image to its view outline, so the picture follows the outline's shape.
        bannerImage.setClipToOutline(true);
    }

    public ProgramViewHolder(
            View itemView,
            ProgramCallbacks callbacks,
            DateFormatStyle dateFormat,
            boolean showBanner,
            DefaultConstructorMarker marker) {
        this(itemView, callbacks, dateFormat, showBanner);
    }

    public static final ProgramCallbacks access$getCallbacks$p(ProgramViewHolder holder) {
        return holder.callbacks;
    }

    /**
     * Picks how much of the start and end to print. DATE_FULL_YEAR, or a failed isSameYear check,
     * always gives FULL.
     */
    private String buildTimeText() {
        // Whole days between start and end. For example, 23:00 to 01:00 the next morning is 2
        // hours and gives 0, so it counts as a single day here.
        int days = (int) ChronoUnit.DAYS.between(getItem().getBeginsAt(), getItem().getEndsAt());
        boolean isSameYear = getItem().getBeginsAt().getYear() == getItem().getEndsAt().getYear();
        if (dateFormat != DateFormatStyle.DATE_FULL_YEAR && isSameYear) {
            TimeTextMode mode;
            // Decides whether the date is printed. When neither the aggregation nor the
            // sub-navigation is a DayItem, the text shows the date: DATE for a session shorter
            // than a day, FULL otherwise. When either is a DayItem, only times are shown: TIME, or
            // TIME_DIFF with a day count for longer spans. Example: a 10:00–12:00 session with a
            // DayItem aggregation gives TIME.
            if (!(getItem().getAggregation() instanceof DayItem)
                    && !(getItem().getSubNavigation() instanceof DayItem)) {
                mode = days > 0 ? TimeTextMode.FULL : TimeTextMode.DATE;
            } else {
                mode = days > 0 ? TimeTextMode.TIME_DIFF : TimeTextMode.TIME;
            }
            return formatTimeText(mode);
        }
        return formatTimeText(TimeTextMode.FULL);
    }

    private String formatTimeText(TimeTextMode mode) {
        // All four strings are always built in DATE_FULL_YEAR or TIME_ONLY, whatever dateFormat
        // the holder has. The mode then picks which of them to join.
        String beginsAtDate = getDateFormatter().format(getItem().getBeginsAt(), DateFormatStyle.DATE_FULL_YEAR);
        String beginsAtTime = getDateFormatter().format(getItem().getBeginsAt(), DateFormatStyle.TIME_ONLY);
        String endsAtDate = getDateFormatter().format(getItem().getEndsAt(), DateFormatStyle.DATE_FULL_YEAR);
        String endsAtTime = getDateFormatter().format(getItem().getEndsAt(), DateFormatStyle.TIME_ONLY);

        // For a 2-day span the suffix is "(+ 2 " plus the plural form of days for a quantity of 2,
        // then ")". It is built even for the modes that do not use it.
        long days = ChronoUnit.DAYS.between(getItem().getBeginsAt(), getItem().getEndsAt());
        String daysSuffix = "(+ " + days + " "
                + ViewUtils.getContext(this).getResources().getQuantityString(PluralIds.days, (int) days) + ")";

        switch (mode) {
            case DATE:
                // The " \n " puts the date on its own line above "start <toLabel> end".
                return beginsAtDate + " \n " + beginsAtTime + ' ' + toLabel + ' ' + endsAtTime;
            case TIME:
                return beginsAtTime + ' ' + toLabel + ' ' + endsAtTime;
            case TIME_DIFF:
                return beginsAtTime + ' ' + toLabel + ' ' + endsAtTime + ' ' + daysSuffix;
            case DATE_DIFF:
                return beginsAtDate + " \n " + beginsAtTime + ' ' + toLabel + ' ' + endsAtTime + ' ' + daysSuffix;
            case FULL:
                // FULL puts the start and end each on two lines, date above time, so spans across
                // years or days stay readable.
                return beginsAtDate + " \n " + beginsAtTime + ' ' + toLabel + ' ' + endsAtDate + " \n " + endsAtTime;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * The session counts as active only strictly between start and end, so at the exact start
     * instant the timer views are still hidden.
     */
    @Override
    public void onTimerTick(long secondsLeft) {
        // the session is running at this moment
        boolean isActive = getItem().getBeginsAt().isBefore(getCurrentTime())
                && getItem().getEndsAt().isAfter(getCurrentTime());
        // Integer division truncates: 119 seconds gives 1 minute, and 59 seconds gives 0.
        int minutesLeft = (int) (secondsLeft / 60);
        // The timer views are shown only while the session is active and its format is not
        // ON_DEMAND.
        for (View it : new View[] {timer, timerTimeLeft, timerTime, timerHint}) {
            it.setVisibility(isActive && getItem().getFormat() != ProgramFormat.ON_DEMAND ? View.VISIBLE : View.GONE);
        }
        // timerTime shows the start time, not the time remaining.
        timerTime.setText(getDateFormatter().format(getItem().getBeginsAt(), DateFormatStyle.TIME_ONLY));
        // When fewer than 60 seconds remain, minutesLeft is 0 and the countdown keeps the text it
        // had before.
        if (minutesLeft != 0) {
            timerTimeLeft.setText(
                    CountdownFormatter.format(Duration.ofMinutes(minutesLeft), ViewUtils.getContext(this)));
        }
    }

    @Override
    public void onTimerFinished() {
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bind(Program item, Coloring coloring) {
        super.bind(item, coloring);

        // A null tag or info list becomes an empty list, so a rebound row clears the previous
        // program's entries. The exhibitor list is passed as it is.
        List<TextTag> tags = item.getTags();
        BaseRecyclerAdapter.setItems$default(
                tagsAdapter, tags == null ? CollectionsKt.<TextTag>emptyList() : tags, false, 2, null);
        List<InfoItem> infoItems = item.getInfoItems();
        BaseRecyclerAdapter.setItems$default(
                infoAdapter, infoItems == null ? CollectionsKt.<InfoItem>emptyList() : infoItems, false, 2, null);
        BaseRecyclerAdapter.setItems$default(exhibitorsAdapter, item.getExhibitors(), false, 2, null);

        title.setText(item.getTitle());

        timeText.setText(buildTimeText());

        // The seat row is shown only when attendeesLimit is above 0. Its colour and text below are
        // set either way.
        for (View it : new View[] {limitIcon, limitText}) {
            it.setVisibility(item.getAttendeesLimit() > 0 ? View.VISIBLE : View.GONE);
        }
        // With seats free, the positive colour is used and the plural text receives the count
        // twice, once to choose the form and once as its argument. For example, 3 gives the
        // seats_left form for 3, with 3 filled in. A count of 0 or less switches to the negative
        // colour and the no_seats_left text.
        if (item.getAvailableSeats() > 0) {
            ColorStateList green = ViewUtils.toColorStateList(
                    ViewUtils.getColor(
                            ViewUtils.getContext(this),
                            ColorIds.color_positive
                    )
            );
            limitIcon.setImageTintList(green);
            limitText.setTextColor(green);
            limitText.setText(ViewUtils.getContext(this).getResources().getQuantityString(
                    PluralIds.seats_left,
                    item.getAvailableSeats(),
                    Integer.valueOf(item.getAvailableSeats())
            ));
        } else {
            int red = ViewUtils.getColor(ViewUtils.getContext(this), ColorIds.color_negative);
            limitIcon.setImageTintList(ColorStateList.valueOf(red));
            limitText.setTextColor(red);
            limitText.setText(ViewUtils.getContext(this).getString(StringIds.no_seats_left));
        }

        // The banner is loaded only when the holder shows banners; otherwise the image is left
        // alone and hidden further down.
        if (showBanner) {
            ImageLoader.load$default(bannerImage, item.getBannerUrl(), DrawableIds.banner_placeholder, null, null, 12, null);
        }

        bookmarkButton.setActiveImage(DrawableIds.bookmark_active);
        bookmarkButton.setActiveImageTint(coloring.getAccentColor());

        // the first item has no separator above it
        separator.setVisibility(getAdapterPosition() > 0 ? View.VISIBLE : View.GONE);

        // The attend button serves non-ON_DEMAND programs and the bookmark button serves ON_DEMAND
        // ones, so at most one of them is visible. Either one appears only if the program can be
        // bookmarked or is already bookmarked.
        attendButton.setChecked(item.isBookmarked());
        attendButton.setEnabled(item.getAllowBookmarkChange());
        attendButton.setVisibility(
                (item.isBookmarkable() || item.isBookmarked()) && item.getFormat() != ProgramFormat.ON_DEMAND
                        ? View.VISIBLE : View.GONE);

        // The null check allows a layout with no cta_button. When present, it shows only for a
        // program that has a stream, in a holder that shows banners.
        if (ctaButton != null) {
            ViewKt.setVisible(ctaButton, item.getHasStream() && showBanner);
        }

        bannerImage.setVisibility(showBanner ? View.VISIBLE : View.GONE);

        bookmarkButton.setChecked(item.isBookmarked());
        bookmarkButton.setEnabled(item.getAllowBookmarkChange());
        bookmarkButton.setVisibility(
                (item.isBookmarkable() || item.isBookmarked()) && item.getFormat() == ProgramFormat.ON_DEMAND
                        ? View.VISIBLE : View.GONE);

        // ON_DEMAND programs show the on-demand label in place of the time text.
        timeText.setVisibility(item.getFormat() != ProgramFormat.ON_DEMAND ? View.VISIBLE : View.GONE);
        onDemandLabel.setVisibility(item.getFormat() == ProgramFormat.ON_DEMAND ? View.VISIBLE : View.GONE);

        // An invalid range is only logged; binding carries on with the remaining steps.
        if (!timer.isValidRange(item.getBeginsAt(), item.getEndsAt())) {
            ErrorLogger.log("endsAt is before startsAt for a session: " + item);
        }
        // Calling onTimerTick here sets the timer views' visibility and text at once, before the
        // bar reports anything, and only then is this holder registered as its listener.
        onTimerTick(timer.getSecondsLeft());
        timer.setOnStateChangedListener(this);

        timer.setColoring(coloring);
        infoAdapter.setColoring(coloring);
        tagsAdapter.setColoring(coloring);
        exhibitorsAdapter.setColoring(coloring);
        title.setTextColor(ViewUtils.toColorStateList(coloring.getTextColor()));
        if (ctaButton != null) {
            ctaButton.setBackgroundTintList(ColorStateList.valueOf(coloring.getAccentColor()));
        }
        // Both colours of the spark buttons use the accent colour, so they do not change hue
        // between states.
        attendButton.setColors(coloring.getAccentColor(), coloring.getAccentColor());
        attendButton.setActiveImageTint(coloring.getAccentColor());
        bookmarkButton.setColors(coloring.getAccentColor(), coloring.getAccentColor());

        // The lambda captures this bind's program, and each bind replaces the listener.
        itemView.setOnClickListener(view -> callbacks.onProgramClicked(item));
        // Both buttons share one listener shape. onEvent always reports a toggle,
        // onEventAnimationEnd reports only when isChecked is false, and onEventAnimationStart
        // ignores its calls.
        for (SparkButton it : new SparkButton[] {attendButton, bookmarkButton}) {
            // Each bind installs a new listener on both buttons, replacing the old one, so toggles
            // report the program currently shown.
            it.setEventListener(new SparkEventListener() {
                @Override
                public void onEvent(ImageView view, boolean isChecked) {
                    callbacks.onProgramBookmarkToggled(item);
                }

                @Override
                public void onEventAnimationEnd(ImageView view, boolean isChecked) {
                    if (!isChecked) {
                        callbacks.onProgramBookmarkToggled(item);
                    }
                }

                @Override
                public void onEventAnimationStart(ImageView view, boolean isChecked) {
                }
            });
        }
    }

    /**
     * Exposes the separator view.
     */
    public final View getSeparator() {
        return separator;
    }

    /**
     * Extends the exhibitor callbacks so the same object can be handed to ExhibitorListAdapter in
     * the constructor.
     */
    public interface ProgramCallbacks extends ExhibitorListAdapter.ExhibitorListCallbacks {
        void onProgramBookmarkToggled(Program program);

        void onProgramClicked(Program program);
    }

    /**
     * How much of the start and end formatTimeText prints: DATE is the date plus a time range,
     * TIME only the times, FULL both dates and times, and the _DIFF forms add a day count.
     */
    enum TimeTextMode {
        DATE,
        TIME,
        FULL,
        TIME_DIFF,
        DATE_DIFF
    }

    public static final class ProgramViewHolderFactory {

        private ProgramViewHolderFactory() {}

        public ProgramViewHolderFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Bit 4 of the mask replaces dateFormat with TIME_ONLY, and bit 8 replaces showBanner with
         * false. Example: mask 12 gives TIME_ONLY and no banner.
         */
        public static ProgramViewHolder create$default(
                ProgramViewHolderFactory factory,
                ViewGroup parent,
                ProgramCallbacks callbacks,
                DateFormatStyle dateFormat,
                boolean showBanner,
                int mask,
                Object marker) {
            return factory.create(parent, callbacks,
                    (mask & 4) != 0 ? DateFormatStyle.TIME_ONLY : dateFormat,
                    (mask & 8) != 0 ? false : showBanner);
        }

        public static ProgramViewHolder createCompact$default(
                ProgramViewHolderFactory factory,
                ViewGroup parent,
                ProgramCallbacks callbacks,
                DateFormatStyle dateFormat,
                boolean showBanner,
                int mask,
                Object marker) {
            return factory.createCompact(parent, callbacks,
                    (mask & 4) != 0 ? DateFormatStyle.TIME_ONLY : dateFormat,
                    (mask & 8) != 0 ? false : showBanner);
        }

        /**
         * create and createCompact differ only in the layout they inflate; the rest of the holder
         * behaves the same.
         */
        public final ProgramViewHolder create(
                ViewGroup parent,
                ProgramCallbacks callbacks,
                DateFormatStyle dateFormat,
                boolean showBanner) {
            View view = ViewUtils.inflate$default(parent, LayoutIds.item_program, false, 2, null);
            return new ProgramViewHolder(view, callbacks, dateFormat, showBanner, null);
        }

        public final ProgramViewHolder createCompact(
                ViewGroup parent,
                ProgramCallbacks callbacks,
                DateFormatStyle dateFormat,
                boolean showBanner) {
            View view = ViewUtils.inflate$default(parent, LayoutIds.item_program_compact, false, 2, null);
            return new ProgramViewHolder(view, callbacks, dateFormat, showBanner, null);
        }
    }
}
