package com.dravono.apps.core.ui.utils;

import android.widget.ImageView;

/**
 * Listener of the project's SparkButton. Each call passes the button's image view and whether the
 * button is checked.
 */
public interface SparkEventListener {

    void onEvent(ImageView button, boolean isChecked);

    void onEventAnimationEnd(ImageView button, boolean isChecked);

    void onEventAnimationStart(ImageView button, boolean isChecked);
}
