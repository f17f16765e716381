/*
 * Fills one summary section of a program details screen from a ProgramDetailsItem and keeps its
 * time-left display current. The constructor looks up the child views, loads two fixed labels and
 * prepares the tag list. Each bind pass rewrites every view from the item and the Coloring,
 * choosing among a join, register or live-discussion main button, then restarts a repeating timer.
 * The timer's ticks call updateTimeLeft until unbind disposes the subscription. Clicks on the
 * bookmark button, discussion icon and main button are passed to the host through the Callbacks
 * interface.
 */
package com.dravono.apps.android.ui.program.details.summary;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dravono.apps.android.ResourceIds;
import com.dravono.apps.android.atdmena.R;
import com.dravono.apps.android.ui.program.details.JoinInfo;
import com.dravono.apps.android.ui.program.details.ProgramDetailsItem;
import com.dravono.apps.core.data.model.general.Discussion;
import com.dravono.apps.core.ui.adapter.program.ProgramFormat;
import com.dravono.apps.core.ui.adapter.tags.TagListAdapter;
import com.dravono.apps.core.ui.adapter.tags.TextTag;
import com.dravono.apps.core.ui.adapter.vh.VideoStream;
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder;
import com.dravono.apps.core.ui.base.recycler.BaseRecyclerAdapter;
import com.dravono.apps.core.ui.utils.CountdownFormatter;
import com.dravono.apps.core.ui.utils.DurationFormatter;
import com.dravono.apps.core.ui.utils.ImageLoader;
import com.dravono.apps.core.ui.utils.SparkButton;
import com.dravono.apps.core.ui.utils.SparkEventListener;
import com.dravono.apps.core.ui.utils.ViewUtils;
import com.dravono.apps.core.ui.utils.date.DateFormatStyle;
import com.dravono.apps.core.ui.widget.TimerCountDown;

import shared.common.core.app.time.DateProvider;
import design.ui.app.core.theme.resources.coloring.Coloring;

import io.reactivex.rxjava3.core.Observable;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;

import org.threeten.bp.ZonedDateTime;

/**
 * A view holder whose visible state comes entirely from bind. Text is built by concatenation,
 * which is why the lint warning is suppressed for the class. It also acts as the
 * SparkEventListener of its own bookmark button, so bookmark taps arrive at the three listener
 * methods below.
 */
@SuppressLint("SetTextI18n")
public final class ProgramSummaryViewHolder extends BaseViewHolder<ProgramDetailsItem> implements SparkEventListener {
    /**
     * One shared factory instance. Callers create holders through factory.create rather than
     * calling the constructor directly.
     */
    public static final ViewHolderFactory factory = new ViewHolderFactory(null);
    /**
     * The host's receiver for clicks. It is fixed at construction and is used by the click
     * listeners that every bind installs.
     */
    private final Callbacks callbacks;
    private final TextView titleText;
    private final ImageView imageView;
    private final CardView imageCard;
    private final ImageView limitIcon;
    private final TextView limitText;
    private final SparkButton bookmarkSparkButton;
    private final FloatingActionButton addToCalendarButton;
    private final RecyclerView tagsRecyclerView;
    private final TextView timeText;
    private final ImageView placeIcon;
    private final TextView placeText;
    private final ImageView typeIcon;
    private final TextView typeText;
    private final TextView timeLeftText;
    private final TextView liveIndicatorText;
    private final ImageView discussionButton;
    private final Button mainButton;
    private final TimerCountDown countDownView;
    private final ImageView startAtIcon;
    private final TextView startAtText;
    private final ImageView clockIcon;
    /**
     * Null while no timer runs. startTimer sets it, and both startTimer and unbind dispose it, so
     * at most one interval subscription per holder is alive.
     */
    private io.reactivex.rxjava3.disposables.Disposable timerSubscription;
    /**
     * The start of the item's video stream, or null when the item has none. It is refreshed at the
     * start of every bind and drives the countdown and the "stream start" text.
     */
    private ZonedDateTime streamStart;
    private final TagListAdapter tagsAdapter;
    /**
     * Both labels are read once in the constructor and reused in every bind when timeText is
     * assembled.
     */
    private final String toText;
    private final String durationLabelText;
    /**
     * The time source for the countdown window in bind. updateTimeLeft reads getCurrentTime()
     * instead.
     */
    private final DateProvider clock;


    /**
     * Views are looked up once here and cached in fields, so bind never searches the hierarchy.
     * The tag adapter and layout manager are attached before the first bind, so tags set later
     * have somewhere to go.
     */
    public ProgramSummaryViewHolder(View view, Callbacks callbacks) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(callbacks, "callbacks");
        this.callbacks = callbacks;
        this.titleText = (TextView) view.findViewById(ResourceIds.title);
        this.imageView = (ImageView) view.findViewById(ResourceIds.image);
        this.imageCard = (CardView) view.findViewById(ResourceIds.imageCard);
        this.limitIcon = (ImageView) view.findViewById(ResourceIds.limitIcon);
        this.limitText = (TextView) view.findViewById(ResourceIds.limitText);
        this.bookmarkSparkButton = (SparkButton) view.findViewById(ResourceIds.bookmarkSparkButton);
        this.addToCalendarButton = (FloatingActionButton) view.findViewById(ResourceIds.addToCalendarButton);
        this.tagsRecyclerView = (RecyclerView) view.findViewById(ResourceIds.tagsRecyclerView);
        this.timeText = (TextView) view.findViewById(ResourceIds.timeText);
        this.placeIcon = (ImageView) view.findViewById(ResourceIds.placeIcon);
        this.placeText = (TextView) view.findViewById(ResourceIds.placeText);
        this.typeIcon = (ImageView) view.findViewById(ResourceIds.typeIcon);
        this.typeText = (TextView) view.findViewById(ResourceIds.typeText);
        this.timeLeftText = (TextView) view.findViewById(ResourceIds.timeLeft);
        this.liveIndicatorText = (TextView) view.findViewById(ResourceIds.liveIndicator);
        this.discussionButton = (ImageView) view.findViewById(ResourceIds.discussionButton);
        this.mainButton = (Button) view.findViewById(ResourceIds.mainButton);
        this.countDownView = (TimerCountDown) view.findViewById(ResourceIds.counter);
        this.startAtIcon = (ImageView) view.findViewById(ResourceIds.startAtIcon);
        this.startAtText = (TextView) view.findViewById(ResourceIds.startAtText);
        this.clockIcon = (ImageView) view.findViewById(ResourceIds.clockIcon);
        this.tagsAdapter = new TagListAdapter(0, false, 3, null);
        // The context comes from the holder's view, so these strings follow the resources of the
        // inflated layout.
        String string = ViewUtils.getContext(this).getString(R.string.common_to);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.common_to)");
        this.toText = string;
        String string2 = ViewUtils.getContext(this).getString(R.string.planning_event_time_linker_duration);
        Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.stri…ent_time_linker_duration)");
        this.durationLabelText = string2;
        this.clock = new DateProvider();
        // This runs before any bind, so every date formatted later uses the date formatter's own
        // time zone.
        setTimeZone(getDateFormatter().getTimeZone());
        RecyclerView recyclerView = this.tagsRecyclerView;
        Intrinsics.checkNotNullExpressionValue(recyclerView, "tagsRecyclerView");
        recyclerView.setAdapter(tagsAdapter);
        RecyclerView recyclerView2 = this.tagsRecyclerView;
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "tagsRecyclerView");
        // The flexbox layout manager arranges the tags in a flowing layout instead of a single
        // list.
        recyclerView2.setLayoutManager(new FlexboxLayoutManager(ViewUtils.getContext(this)));
        // The holder listens to its own bookmark button, which is why it implements
        // SparkEventListener.
        bookmarkSparkButton.setEventListener(this);
    }

    /**
     * Implemented by the host screen. The holder only reports the click; it changes no item state
     * itself.
     */
    public interface Callbacks {

        /**
         * Reached only from the main button, and only in the branch where the item's JoinInfo is
         * joinable.
         */
        void onJoinClick();

        /**
         * Reached from the discussion icon and from the main button in live-discussion mode. The
         * video stream and image URL come straight from the item and may be null.
         */
        void onDiscussionClick(Discussion discussion, VideoStream videoStream, String imageUrl);

        /**
         * Reached from the bookmark button's events and from the main button in register mode, and
         * only while registration is open.
         */
        void onRegisterClick();
    }

    /**
     * Nothing happens when the animation starts. Both reporting paths are the two methods below.
     */
    @Override
    public void onEventAnimationStart(ImageView imageView, boolean isChecked) {
    }

    /**
     * Gives a second reporting path that fires only when the button ends in the unchecked state.
     */
    @Override
    public void onEventAnimationEnd(ImageView imageView, boolean isChecked) {
        if (!isChecked) {
            this.callbacks.onRegisterClick();
        }
    }

    /**
     * Reports every event, whether the button is checked or not. The host decides what register or
     * unregister means.
     */
    @Override
    public void onEvent(ImageView imageView, boolean isChecked) {
        this.callbacks.onRegisterClick();
    }

    /**
     * When the holder is recycled, the timer is stopped so ticks no longer reach updateTimeLeft
     * for an item that is no longer shown.
     */
    @Override
    public void unbind() {
        super.unbind();
        io.reactivex.rxjava3.disposables.Disposable subscription = this.timerSubscription;
        if (subscription != null) {
            subscription.dispose();
        }
        // Clearing the field stops a later startTimer or unbind from disposing the same
        // subscription again.
        this.timerSubscription = null;
    }

    /**
     * Holds the creation logic apart from the holder. Its only state is the layout it inflates.
     */
    public static final class ViewHolderFactory {
        private ViewHolderFactory() {
        }

        /**
         * Both constructors end in the private no-argument one. The marker parameter is ignored.
         */
        public ViewHolderFactory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final ProgramSummaryViewHolder create(ViewGroup viewGroup, Callbacks callbacks) {
            Intrinsics.checkNotNullParameter(viewGroup, "parent");
            Intrinsics.checkNotNullParameter(callbacks, "callbacks");
            // Every holder is built on the section_program_summary layout, so every ResourceIds
            // lookup in the constructor must exist in that layout.
            return new ProgramSummaryViewHolder(ViewUtils.inflate$default(viewGroup, R.layout.section_program_summary, false, 2, null), callbacks);
        }
    }

    /**
     * Runs in a fixed order: countdown, title and image, bookmark state, then the main-button
     * mode, tags, time texts, place, type and seat limit, and finally the timer and coloring.
     * Later steps override earlier visibility for the bookmark and calendar buttons, so reordering
     * them changes what is shown.
     */
    @Override

    public void bind(final ProgramDetailsItem item, Coloring coloring) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(coloring, "coloring");
        super.bind(item, coloring);
        VideoStream videoStream = item.getVideoStream();
        // With no video stream, streamStart becomes null. This hides the countdown and the
        // start-at views further down.
        this.streamStart = videoStream != null ? videoStream.getStartsAt() : null;
        TimerCountDown timerCountDown = this.countDownView;
        Intrinsics.checkNotNullExpressionValue(timerCountDown, "counter");
        org.threeten.bp.chrono.ChronoZonedDateTime start = this.streamStart;
        // The countdown is shown only if three things hold: the stream starts in the future, it
        // starts less than 24 hours from now, and the stream is visible. Example: at 10:00, a
        // 09:00 start on the next day is 23 hours ahead and shown. A 10:30 start on the next day
        // is 24.5 hours ahead and hidden.
        timerCountDown.setVisibility(((start != null ? start.isAfter(this.clock.now()) : false) && (this.streamStart != null ? this.streamStart.isBefore(this.clock.now().plusHours(24L)) : false) && item.isStreamVisible()) ? View.VISIBLE : View.GONE);
        ZonedDateTime dateTime = this.streamStart;
        // The countdown target is set whenever a start exists, even if the view was just hidden.
        if (dateTime != null) {
            this.countDownView.setCountDown(dateTime);
            Unit unit = Unit.INSTANCE;
        }
        TextView textView = this.titleText;
        Intrinsics.checkNotNullExpressionValue(textView, "title");
        textView.setText(item.getTitle());
        CardView cardView = this.imageCard;
        Intrinsics.checkNotNullExpressionValue(cardView, "imageCard");
        // With no image URL the card is hidden, but the loader is still called with the null URL.
        cardView.setVisibility(item.getImageUrl() != null ? View.VISIBLE : View.GONE);
        ImageView imageView = this.imageView;
        Intrinsics.checkNotNullExpressionValue(imageView, "image");
        ImageLoader.load$default(imageView, item.getImageUrl(), null, null, null, 14, null);
        SparkButton sparkButton = this.bookmarkSparkButton;
        Intrinsics.checkNotNullExpressionValue(sparkButton, "bookmarkSparkButton");
        // Checked mirrors the bookmark flag. The button can be tapped only while registration is
        // open.
        sparkButton.setChecked(item.isBookmarked());
        SparkButton sparkButton2 = this.bookmarkSparkButton;
        Intrinsics.checkNotNullExpressionValue(sparkButton2, "bookmarkSparkButton");
        sparkButton2.setEnabled(item.isRegistrationOpen());
        // The listener captures this bind's item. A click does nothing if that item has no
        // discussion.
        this.discussionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                Discussion discussion = item.getDiscussion();
                if (discussion != null) {
                    callbacks.onDiscussionClick(discussion, item.getVideoStream(), item.getImageUrl());
                }
            }
        });
        // Example: a limit of 50 with 48 attendees gives 2 free seats. A limit of -1 with 0
        // attendees gives -1.
        int freeSeats = item.getSeatLimit() - item.getAttendeeCount();
        // A negative seat limit counts as unlimited. A limit of 0 never allows registration,
        // because freeSeats is then zero or less. Example: an open program with limit -1 gives
        // true, while limit 10 with 10 attendees gives false.
        boolean canRegister = item.isRegistrationOpen() && (freeSeats > 0 || item.getSeatLimit() < 0);
        // This is the default visibility for the bookmark and calendar buttons. It is kept only in
        // live-discussion mode; the join and register branches overwrite it.
        for (View view : new View[]{this.bookmarkSparkButton, this.addToCalendarButton}) {
            Intrinsics.checkNotNullExpressionValue(view, "it");
            view.setVisibility((item.isBookmarked() || canRegister) ? View.VISIBLE : View.GONE);
        }
        SparkButton sparkButton3 = this.bookmarkSparkButton;
        int inactiveImage;
        // On-demand programs use the bookmark icon in both states. Other programs switch between
        // the added and add icons.
        if (item.getFormat() == ProgramFormat.ON_DEMAND) {
            inactiveImage = R.drawable.ic_bookmark;
            sparkButton3.setActiveImage(R.drawable.ic_bookmark);
            sparkButton3.setActiveImageTint(coloring.getPrimaryColor());
        } else {
            sparkButton3.setActiveImage(R.drawable.ic_program_added_small);
            sparkButton3.setActiveImageTint(coloring.getPrimaryColor());
            inactiveImage = R.drawable.ic_program_add;
        }
        sparkButton3.setInactiveImage(inactiveImage);
        JoinInfo joinInfo = item.getJoinInfo();
        // Join mode has priority over register and discussion, and applies only while the JoinInfo
        // says the program can be joined.
        if (joinInfo != null && joinInfo.isJoinable()) {
            Button button = this.mainButton;
            Intrinsics.checkNotNullExpressionValue(button, "mainButton");
            button.setVisibility(View.VISIBLE);
            ImageView imageView2 = this.discussionButton;
            Intrinsics.checkNotNullExpressionValue(imageView2, "discussionButton");
            imageView2.setVisibility(item.getDiscussion() != null ? View.VISIBLE : View.GONE);
            for (View view2 : new View[]{this.bookmarkSparkButton, this.addToCalendarButton}) {
                Intrinsics.checkNotNullExpressionValue(view2, "it");
                // This replaces the visibility set above. A bookmarked item that cannot register
                // now hides the bookmark and calendar buttons unless JoinInfo allows them and
                // seats remain.
                view2.setVisibility((item.getJoinInfo().isBookmarkVisible() && canRegister) ? View.VISIBLE : View.GONE);
            }
            Button button2 = this.mainButton;
            Intrinsics.checkNotNullExpressionValue(button2, "mainButton");
            String string = ViewUtils.getContext(this).getString(R.string.common_join);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.common_join)");
            // The join label is combined with the video-call icon. The text is white on a solid
            // primary tint.
            button2.setText(DurationFormatter.withIcon$default(string, ViewUtils.getContext(this), R.drawable.ic_video_call, null, null, 12, null));
            this.mainButton.setTextColor(ViewUtils.getColor(ViewUtils.getContext(this), R.color.white));
            Button button3 = this.mainButton;
            Intrinsics.checkNotNullExpressionValue(button3, "mainButton");
            button3.setBackgroundTintList(ViewUtils.toColorStateList(coloring.getPrimaryColor()));
            this.mainButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    callbacks.onJoinClick();
                }
            });
        } else {
            // This reduces to: no discussion, or a closed discussion while registration is
            // possible. Example: a discussion exists, it is closed, and no seats are left, so
            // canRegister is false and the condition is false. That case falls through to
            // live-discussion mode.
            if (!(item.isDiscussionOpen() || !canRegister) || item.getDiscussion() == null) {
                ImageView imageView3 = this.discussionButton;
                Intrinsics.checkNotNullExpressionValue(imageView3, "discussionButton");
                // In register mode the main button handles registration, so the bookmark and
                // calendar buttons are hidden. The discussion icon is kept whenever a discussion
                // exists.
                imageView3.setVisibility(item.getDiscussion() != null ? View.VISIBLE : View.GONE);
                for (View view3 : new View[]{this.bookmarkSparkButton, this.addToCalendarButton}) {
                    Intrinsics.checkNotNullExpressionValue(view3, "it");
                    view3.setVisibility(View.GONE);
                }
                Button button4 = this.mainButton;
                Intrinsics.checkNotNullExpressionValue(button4, "mainButton");
                // The button stays visible when registration is open but seats are full. Example:
                // limit 10 with 10 attendees still shows the register button.
                button4.setVisibility(item.isRegistrationOpen() ? View.VISIBLE : View.GONE);
                if (item.isBookmarked()) {
                    // The label and icon depend on the format. On-demand uses the bookmark
                    // wording; other formats use the register wording.
                    Pair pair = TuplesKt.to(item.getFormat() == ProgramFormat.ON_DEMAND ? ViewUtils.getContext(this).getString(R.string.common_bookmarked) : ViewUtils.getContext(this).getString(R.string.common_registered), Integer.valueOf(item.getFormat() == ProgramFormat.ON_DEMAND ? R.drawable.ic_bookmark_small : R.drawable.ic_program_added_extra_small));
                    String text = (String) pair.component1();
                    int iconRes = ((Number) pair.component2()).intValue();
                    Button button5 = this.mainButton;
                    Intrinsics.checkNotNullExpressionValue(button5, "mainButton");
                    Intrinsics.checkNotNullExpressionValue(text, "mainButtonText");
                    button5.setText(DurationFormatter.withIcon$default(text, ViewUtils.getContext(this), iconRes, Integer.valueOf(coloring.getPrimaryColor()), null, 8, null));
                    this.mainButton.setTextColor(coloring.getPrimaryColor());
                    // setAlphaComponent keeps the primary color's RGB and sets alpha to 20 of 255.
                    // The result is a faint background behind primary-colored text, which marks
                    // the already-registered state.
                    int fadedColor = androidx.core.graphics.ColorUtils.setAlphaComponent(coloring.getPrimaryColor(), 20);
                    Button button6 = this.mainButton;
                    Intrinsics.checkNotNullExpressionValue(button6, "mainButton");
                    button6.setBackgroundTintList(ColorStateList.valueOf(fadedColor));
                } else {
                    // The not-yet-bookmarked state uses white text and icon on a solid primary
                    // tint, the reverse of the bookmarked style above.
                    Pair pair2 = TuplesKt.to(item.getFormat() == ProgramFormat.ON_DEMAND ? ViewUtils.getContext(this).getString(R.string.common_bookmark) : ViewUtils.getContext(this).getString(R.string.common_register), Integer.valueOf(item.getFormat() == ProgramFormat.ON_DEMAND ? R.drawable.ic_bookmark_small : R.drawable.ic_program_add_small));
                    String text2 = (String) pair2.component1();
                    int iconRes2 = ((Number) pair2.component2()).intValue();
                    Button button7 = this.mainButton;
                    Intrinsics.checkNotNullExpressionValue(button7, "mainButton");
                    Intrinsics.checkNotNullExpressionValue(text2, "mainButtonText");
                    button7.setText(DurationFormatter.withIcon$default(text2, ViewUtils.getContext(this), iconRes2, Integer.valueOf(ViewUtils.getColor(ViewUtils.getContext(this), R.color.white)), null, 8, null));
                    this.mainButton.setTextColor(ViewUtils.getColor(ViewUtils.getContext(this), R.color.white));
                    Button button8 = this.mainButton;
                    Intrinsics.checkNotNullExpressionValue(button8, "mainButton");
                    button8.setBackgroundTintList(ViewUtils.toColorStateList(coloring.getPrimaryColor()));
                }
                this.mainButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        // Registration is checked again at click time against the captured item. A
                        // click while registration is closed reports nothing.
                        if (item.isRegistrationOpen()) {
                            callbacks.onRegisterClick();
                        }
                    }
                });
            } else {
                // The main button opens the discussion here, so the separate discussion icon is
                // hidden. The bookmark and calendar buttons keep the visibility set before the
                // branches.
                ImageView imageView4 = this.discussionButton;
                Intrinsics.checkNotNullExpressionValue(imageView4, "discussionButton");
                imageView4.setVisibility(View.GONE);
                Button button9 = this.mainButton;
                Intrinsics.checkNotNullExpressionValue(button9, "mainButton");
                button9.setVisibility(View.VISIBLE);
                Button button10 = this.mainButton;
                Intrinsics.checkNotNullExpressionValue(button10, "mainButton");
                String string2 = ViewUtils.getContext(this).getString(R.string.common_live_discussion);
                Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.common_live_discussion)");
                button10.setText(DurationFormatter.withIcon$default(string2, ViewUtils.getContext(this), R.drawable.ic_messages_small, Integer.valueOf(ViewUtils.getColor(ViewUtils.getContext(this), R.color.white)), null, 8, null));
                Button button11 = this.mainButton;
                Intrinsics.checkNotNullExpressionValue(button11, "mainButton");
                button11.setBackgroundTintList(ViewUtils.toColorStateList(coloring.getPrimaryColor()));
                this.mainButton.setTextColor(ViewUtils.getColor(ViewUtils.getContext(this), R.color.white));
                this.mainButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        // No null check is needed here, because this branch is reached only when
                        // the item had a discussion at bind time.
                        Discussion discussion = item.getDiscussion();
                        callbacks.onDiscussionClick(discussion, item.getVideoStream(), item.getImageUrl());
                    }
                });
            }
        }
        TagListAdapter tagListAdapter = this.tagsAdapter;
        List<TextTag> tags = item.getTags();
        if (tags == null) {
            // A null tag list is replaced with emptyList(), so setItems never receives null.
            tags = kotlin.collections.CollectionsKt.emptyList();
        }
        // Tags are replaced on every bind, so tags from a previously bound item never linger.
        BaseRecyclerAdapter.setItems$default(tagListAdapter, tags, false, 2, null);
        org.threeten.bp.Duration duration = org.threeten.bp.Duration.between(item.getStartsAt(), item.getEndsAt());
        // The int cast of duration.toHours() decides the format. Below 24 the end is printed as
        // time only, otherwise with the full date and time.
        if (((int) duration.toHours()) < 24) {
            // Example: 09:00 to 17:30 is 8 hours, so the end is printed as time only. 23 hours 59
            // minutes truncates to 23 and also prints time only.
            TextView textView2 = this.timeText;
            Intrinsics.checkNotNullExpressionValue(textView2, "timeText");
            textView2.setText(StringsKt.capitalize(getDateFormatter().format(item.getStartsAt(), DateFormatStyle.DATETIME_FULL)) + " " + this.toText + " " + getDateFormatter().format(item.getEndsAt(), DateFormatStyle.TIME_ONLY) + " " + this.durationLabelText + " " + CountdownFormatter.formatDuration(duration, ViewUtils.getContext(this)));
        } else {
            TextView textView3 = this.timeText;
            Intrinsics.checkNotNullExpressionValue(textView3, "timeText");
            textView3.setText(StringsKt.capitalize(getDateFormatter().format(item.getStartsAt(), DateFormatStyle.DATETIME_FULL)) + " " + this.toText + " " + getDateFormatter().format(item.getEndsAt(), DateFormatStyle.DATETIME_FULL) + " " + this.durationLabelText + " " + CountdownFormatter.formatDuration(duration, ViewUtils.getContext(this)));
        }
        // The time text is always built but hidden for on-demand programs, along with its clock
        // icon.
        for (View view4 : new View[]{this.timeText, this.clockIcon}) {
            Intrinsics.checkNotNullExpressionValue(view4, "it");
            view4.setVisibility(item.getFormat() != ProgramFormat.ON_DEMAND ? View.VISIBLE : View.GONE);
        }
        // When there is no stream start, the text is left as it was. The visibility loop below
        // hides it.
        ZonedDateTime dateTime2 = this.streamStart;
        if (dateTime2 != null) {
            // Date and time are capitalized separately and passed to the stream_start format
            // string in that order.
            String startDate = StringsKt.capitalize(getDateFormatter().format(dateTime2, DateFormatStyle.DATE_FULL_YEAR));
            String startTime = StringsKt.capitalize(getDateFormatter().format(dateTime2, DateFormatStyle.TIME_ONLY));
            TextView textView4 = this.startAtText;
            Intrinsics.checkNotNullExpressionValue(textView4, "startAtText");
            String string3 = ViewUtils.getContext(this).getString(R.string.stream_start);
            Intrinsics.checkNotNullExpressionValue(string3, "context.getString(R.string.stream_start)");
            // Arrays.copyOf passes a fresh copy of the two arguments as the varargs of
            // String.format.
            Object[] args = {startDate, startTime};
            String str3 = String.format(string3, Arrays.copyOf(args, args.length));
            Intrinsics.checkNotNullExpressionValue(str3, "java.lang.String.format(this, *args)");
            textView4.setText(str3);
            Unit unit2 = Unit.INSTANCE;
        }
        for (View view5 : new View[]{this.startAtText, this.startAtIcon}) {
            Intrinsics.checkNotNullExpressionValue(view5, "it");
            // This visibility mirrors the countdown test without the time window. Any known stream
            // start is shown while the stream is visible.
            view5.setVisibility((this.streamStart != null && item.isStreamVisible()) ? View.VISIBLE : View.GONE);
        }
        TextView textView5 = this.placeText;
        Intrinsics.checkNotNullExpressionValue(textView5, "placeText");
        textView5.setText(item.getPlace());
        for (View view6 : new View[]{this.placeIcon, this.placeText}) {
            Intrinsics.checkNotNullExpressionValue(view6, "it");
            String place = item.getPlace();
            // The place is shown unless it is null or isBlank(place) holds.
            view6.setVisibility(!(place == null || StringsKt.isBlank(place)) ? View.VISIBLE : View.GONE);
        }
        TextView textView6 = this.typeText;
        Intrinsics.checkNotNullExpressionValue(textView6, "typeText");
        textView6.setText(item.getType());
        for (View view7 : new View[]{this.typeIcon, this.typeText}) {
            Intrinsics.checkNotNullExpressionValue(view7, "it");
            String type = item.getType();
            // Same rule as the place: shown unless null or isBlank(type) holds.
            view7.setVisibility(!(type == null || StringsKt.isBlank(type)) ? View.VISIBLE : View.GONE);
        }
        // Seat information is shown only for a positive limit. The colors and text below are set
        // in every case.
        for (View view8 : new View[]{this.limitIcon, this.limitText}) {
            Intrinsics.checkNotNullExpressionValue(view8, "it");
            view8.setVisibility(item.getSeatLimit() > 0 ? View.VISIBLE : View.GONE);
        }
        // Example: a limit of 20 with 17 attendees gives 3, so the text is green with the plural
        // for 3. An unlimited limit of -1 gives a negative value and takes the red-orange branch,
        // but the views are already hidden.
        if (freeSeats > 0) {
            ColorStateList greenTint = ViewUtils.toColorStateList(ViewUtils.getColor(ViewUtils.getContext(this), R.color.green));
            ImageView imageView5 = this.limitIcon;
            Intrinsics.checkNotNullExpressionValue(imageView5, "limitIcon");
            imageView5.setImageTintList(greenTint);
            this.limitText.setTextColor(greenTint);
            TextView textView7 = this.limitText;
            Intrinsics.checkNotNullExpressionValue(textView7, "limitText");
            // The count is passed twice: once to choose the plural form and once as the format
            // argument.
            textView7.setText(ViewUtils.getContext(this).getResources().getQuantityString(R.plurals.program_limited_seats_info, freeSeats, Integer.valueOf(freeSeats)));
        } else {
            // This covers a full program, an overbooked one (negative freeSeats) and any limit
            // that is zero or less.
            int redOrange = ViewUtils.getColor(ViewUtils.getContext(this), R.color.red_orange);
            ImageView imageView6 = this.limitIcon;
            Intrinsics.checkNotNullExpressionValue(imageView6, "limitIcon");
            imageView6.setImageTintList(ColorStateList.valueOf(redOrange));
            this.limitText.setTextColor(redOrange);
            TextView textView8 = this.limitText;
            Intrinsics.checkNotNullExpressionValue(textView8, "limitText");
            textView8.setText(ViewUtils.getContext(this).getString(R.string.no_free_slot_explanation_label));
        }
        // The timer starts only after every view is bound. Its first tick runs straight away, so
        // the time-left views refresh right after bind.
        startTimer();
        // Coloring is applied last, after the tags are set. The bookmark's active tint is set to
        // primary again here, whatever the format branch chose.
        this.titleText.setTextColor(coloring.getTextColor());
        this.tagsAdapter.setColoring(coloring);
        this.bookmarkSparkButton.setColors(coloring.getPrimaryColor(), coloring.getPrimaryColor());
        this.bookmarkSparkButton.setActiveImageTint(coloring.getPrimaryColor());
    }

    private final void startTimer() {
        // Built from 0 and 10 in TimeUnit.SECONDS. The subscription is stored so unbind can
        // dispose it; a rebind without unbind disposes the previous one first.
        if (this.timerSubscription != null) {
            this.timerSubscription.dispose();
        }
        // interval emits its first value after 0 seconds and then every 10 seconds. observeOn
        // delivers each value on the Android main thread.
        Observable<Long> observable = Observable.interval(0L, 10L, TimeUnit.SECONDS).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread());
        Intrinsics.checkNotNullExpressionValue(observable, "Observable.interval(0, 1…dSchedulers.mainThread())");
        // The three handlers are, in order, errors, completion and each tick. The completion
        // handler does nothing.
        this.timerSubscription = io.reactivex.rxjava3.kotlin.SubscribersKt.subscribeBy(observable, TimerErrorHandler.INSTANCE, () -> Unit.INSTANCE, new TimerTickHandler());
    }

    /**
     * A single stateless instance serves every holder, since it reads no holder data.
     */
    private static final class TimerErrorHandler extends Lambda implements kotlin.jvm.functions.Function1 {
        static final TimerErrorHandler INSTANCE = new TimerErrorHandler();

        TimerErrorHandler() {
            super(1);
        }

        /**
         * Errors from the timer are ignored and Unit.INSTANCE is returned.
         */
        @Override
        public Object invoke(Object error) {
            return Unit.INSTANCE;
        }
    }

    // Refreshes the remaining time on the main thread at every tick of the timer.
    private final class TimerTickHandler extends Lambda implements kotlin.jvm.functions.Function1 {
        TimerTickHandler() {
            super(1);
        }

        @Override
        public Object invoke(Object tick) {
            // Ticks already arrive on the main thread, but the update is posted to the main
            // looper. It therefore runs after the current tick handler returns, not inside it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    updateTimeLeft();
                }
            });
            // The tick value is ignored. Only the fact that a tick happened matters.
            return Unit.INSTANCE;
        }
    }

    /**
     * Reads the item through getItem(), which holds the item last passed to bind, and compares it
     * with the current time on every tick.
     */
    private final void updateTimeLeft() {
        // The program counts as running only strictly between its start and end. At exactly the
        // start or end it is not running.
        boolean isRunning = getItem().getStartsAt().isBefore(getCurrentTime()) && getItem().getEndsAt().isAfter(getCurrentTime());
        // Integer division truncates. Example: end 15:00:00 and now 14:37:30 gives 1350 seconds,
        // so 22 minutes. After the end, the value becomes negative.
        int minutesLeft = (int) ((getItem().getEndsAt().toEpochSecond() - getCurrentTime().toEpochSecond()) / 60);
        for (TextView textView : new TextView[]{this.timeLeftText, this.liveIndicatorText}) {
            Intrinsics.checkNotNullExpressionValue(textView, "it");
            // The live indicator and time left are shown together, only while the program runs and
            // the stream is visible.
            textView.setVisibility((isRunning && getItem().isStreamVisible()) ? View.VISIBLE : View.GONE);
        }
        TextView textView2 = this.timeLeftText;
        Intrinsics.checkNotNullExpressionValue(textView2, "timeLeft");
        // The text is updated even while hidden, so it is already current when the views become
        // visible on a later tick.
        textView2.setText(ViewUtils.getContext(this).getResources().getQuantityString(R.plurals.schedule_time_left_minutes, minutesLeft, Integer.valueOf(minutesLeft)));
    }
}
