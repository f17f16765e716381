package com.dravono.apps.core.ui.utils;

import android.widget.TextView;

/**
 * Draws a text view, such as a text button, in a coloring's colour.
 */
public final class ViewColorizer {

    private ViewColorizer() {
    }

    public static void colorize(TextView view, int color) {
        view.setTextColor(color);
    }
}
