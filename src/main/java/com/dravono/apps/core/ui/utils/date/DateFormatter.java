package com.dravono.apps.core.ui.utils.date;

import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import java.util.Locale;

/**
 * Writes dates in the device's time zone and language.
 */
public final class DateFormatter {

    private final ZoneId timeZone = ZoneId.systemDefault();

    public ZoneId getTimeZone() {
        return timeZone;
    }

    /** The date and time in full, e.g. "Tuesday 4 June 2024 09:30". */
    public String format(ZonedDateTime date) {
        return format(date, DateFormatStyle.DATETIME_FULL);
    }

    public String format(ZonedDateTime date, DateFormatStyle style) {
        return DateTimeFormatter.ofPattern(style.getPattern(), Locale.getDefault()).format(date.withZoneSameInstant(timeZone));
    }
}
