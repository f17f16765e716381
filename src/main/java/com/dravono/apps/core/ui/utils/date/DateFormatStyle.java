package com.dravono.apps.core.ui.utils.date;

/**
 * How much of a date and time to write, with the pattern that writes it.
 */
public enum DateFormatStyle {
    /** e.g. 09:30 */
    TIME_ONLY("HH:mm"),
    /** e.g. Tue 4 Jun */
    DATE_SHORT("EEE d MMM"),
    /** e.g. Tuesday 4 June 2024 */
    DATE_FULL_YEAR("EEEE d MMMM yyyy"),
    /** e.g. Tuesday 4 June 2024 09:30 */
    DATETIME_FULL("EEEE d MMMM yyyy HH:mm");

    private final String pattern;

    DateFormatStyle(String pattern) {
        this.pattern = pattern;
    }

    public String getPattern() {
        return pattern;
    }
}
