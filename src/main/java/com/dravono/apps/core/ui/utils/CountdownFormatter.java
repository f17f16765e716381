/*
 * Formats a Duration as hours with minutes, or as minutes alone, from string resources. format
 * uses the countdown strings and formatDuration uses the duration strings. Both split the time in
 * the same way.
 */
package com.dravono.apps.core.ui.utils;

import android.content.Context;

import org.threeten.bp.Duration;

import app.modules.core.base.ui.StringIds;

/**
 * Time left as text, e.g. "1 h 05 min" or "25 min".
 */
public final class CountdownFormatter {

    private CountdownFormatter() {
    }

    public static String format(Duration duration, Context context) {
        // toHours truncates and the minutes are the remainder: 125 minutes gives 2 and 5, and 59
        // minutes 59 seconds gives 0 and 59.
        long hours = duration.toHours();
        long minutes = duration.toMinutes() % 60;
        // Under one hour the hours are dropped, and seconds are never shown.
        return hours > 0
                ? context.getString(StringIds.countdown_hours_minutes, hours, minutes)
                : context.getString(StringIds.countdown_minutes, minutes);
    }

    /** A duration as text, e.g. "1 h 05 min" or "45 min". */
    public static String formatDuration(Duration duration, Context context) {
        long hours = duration.toHours();
        long minutes = duration.toMinutes() % 60;
        return hours > 0
                ? context.getString(com.dravono.apps.android.atdmena.R.string.duration_hours_minutes, hours, minutes)
                : context.getString(com.dravono.apps.android.atdmena.R.string.duration_minutes, minutes);
    }
}
