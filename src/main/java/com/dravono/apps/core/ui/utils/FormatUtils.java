package com.dravono.apps.core.ui.utils;

import android.content.Context;

import java.text.NumberFormat;

/**
 * Numbers as text in the locale of the context.
 */
public final class FormatUtils {

    private FormatUtils() {
    }

    public static String format(int number, Context context) {
        return NumberFormat.getIntegerInstance(context.getResources().getConfiguration().locale).format(number);
    }
}
