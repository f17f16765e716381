/*
 * Sets its text once per call from the time between now, read from the app's DateProvider, and the
 * given start; it does not refresh itself afterwards.
 */
package com.dravono.apps.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dravono.apps.android.AppGraph;
import com.dravono.apps.android.atdmena.R;
import com.dravono.apps.core.ui.utils.CountdownFormatter;

import org.threeten.bp.Duration;
import org.threeten.bp.ZonedDateTime;

import shared.common.core.app.time.DateProvider;

/** The time until a start, e.g. "Starts in 2 h 05 min". */
public final class TimerCountDown extends AppCompatTextView {

    public TimerCountDown(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDown(ZonedDateTime start) {
        ZonedDateTime now = AppGraph.from(getContext()).get(DateProvider.class).now();
        Duration left = Duration.between(now, start);
        // A start that has already passed is shown as a zero duration, not a negative one.
        setText(getContext().getString(R.string.program_countdown,
                CountdownFormatter.formatDuration(left.isNegative() ? Duration.ZERO : left, getContext())));
    }
}
