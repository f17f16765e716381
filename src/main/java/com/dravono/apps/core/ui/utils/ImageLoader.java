package com.dravono.apps.core.ui.utils;

import android.widget.ImageView;

/**
 * Stands in for an image loading library, which the app does not have: the url is never
 * fetched, so the view shows the drawable meant for a missing url (fallback) or for a failed
 * load (error), else the placeholder, else nothing.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void load(ImageView view, String url, Integer placeholder, Integer error, Integer fallback) {
        Integer image = url == null && fallback != null ? fallback : error != null ? error : placeholder;
        if (image != null) {
            view.setImageResource(image);
        } else {
            view.setImageDrawable(null);
        }
    }

    /**
     * Bits 1, 2, 4 and 8 of the mask leave url, placeholder, error and fallback at null.
     */
    public static void load$default(ImageView view, String url, Integer placeholder, Integer error, Integer fallback, int mask, Object marker) {
        load(view, (mask & 1) != 0 ? null : url, (mask & 2) != 0 ? null : placeholder, (mask & 4) != 0 ? null : error, (mask & 8) != 0 ? null : fallback);
    }
}
