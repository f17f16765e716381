/*
 * Shows on a 0 to 1000 scale how far the current time lies between a start and an end, and reports
 * to a listener once a second. isValidRange stores the range and draws the bar. A tick posted on
 * the view redraws the bar, tells the listener the seconds left or that time is up, and posts
 * itself again while the view is attached and the time, read from the app's DateProvider, is
 * inside the range.
 */
package com.dravono.apps.core.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.dravono.apps.android.AppGraph;

import org.threeten.bp.Duration;
import org.threeten.bp.ZonedDateTime;

import design.ui.app.core.theme.resources.coloring.Coloring;
import shared.common.core.app.time.DateProvider;

/**
 * A bar that fills as a session runs. isValidRange gives it the session's start and end; while
 * the session runs and the bar is on screen, the listener hears the seconds left once a second,
 * and once more when the session has ended.
 */
public final class TimeProgressBar extends ProgressBar {

    private static final int MAX = 1000;
    private static final long TICK_MILLIS = 1000L;

    /**
     * Keeping one Runnable instance lets removeCallbacks cancel exactly the pending tick before a
     * new one is posted.
     */
    private final Runnable tick = this::tick;
    private ZonedDateTime start;
    private ZonedDateTime end;
    private TimeProgressBarListener listener;

    public TimeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(MAX);
    }

    /**
     * Takes the session's start and end; false when the end comes before the start.
     */
    public boolean isValidRange(ZonedDateTime start, ZonedDateTime end) {
        this.start = start;
        this.end = end;
        updateProgress();
        // A reversed range is still stored and drawn; its total is 0 or less, so updateProgress
        // draws 0.
        return !end.isBefore(start);
    }

    public long getSecondsLeft() {
        if (end == null) {
            return 0L;
        }
        // After the end the negative duration is clamped to 0, and with no range yet the result is
        // 0.
        return Math.max(0L, Duration.between(now(), end).getSeconds());
    }

    public void setOnStateChangedListener(TimeProgressBarListener listener) {
        this.listener = listener;
        // Rescheduling here starts ticking when a listener is set after the view was attached.
        schedule();
    }

    public void setColoring(Coloring coloring) {
        setProgressTintList(ColorStateList.valueOf(coloring.getAccentColor()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private ZonedDateTime now() {
        return AppGraph.from(getContext()).get(DateProvider.class).now();
    }

    private boolean isRunning() {
        ZonedDateTime now = now();
        return start != null && end != null && !now.isBefore(start) && now.isBefore(end);
    }

    private void schedule() {
        removeCallbacks(tick);
        if (isAttachedToWindow() && isRunning()) {
            postDelayed(tick, TICK_MILLIS);
        }
    }

    private void tick() {
        updateProgress();
        if (listener != null) {
            long secondsLeft = getSecondsLeft();
            if (secondsLeft > 0) {
                listener.onTimerTick(secondsLeft);
            } else {
                listener.onTimerFinished();
            }
        }
        schedule();
    }

    private void updateProgress() {
        long total = Duration.between(start, end).getSeconds();
        long elapsed = Duration.between(start, now()).getSeconds();
        // Elapsed time is clamped to 0..total and scaled to MAX, e.g. 300 s into a 1200 s session
        // gives 300 * 1000 / 1200 = 250; a total of 0 or less draws 0 and avoids dividing by 0.
        setProgress(total <= 0 ? 0 : (int) (Math.min(Math.max(elapsed, 0L), total) * MAX / total));
    }

    public interface TimeProgressBarListener {
        void onTimerTick(long secondsLeft);

        void onTimerFinished();
    }
}
