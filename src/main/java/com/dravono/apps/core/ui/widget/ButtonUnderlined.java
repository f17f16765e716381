/*
 * Underlines a button's label once, when the button is built from a layout.
 */
package com.dravono.apps.core.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A text button with its label underlined.
 */
public final class ButtonUnderlined extends AppCompatButton {

    public ButtonUnderlined(Context context, AttributeSet attrs) {
        super(context, attrs);
        // OR-ing adds the underline flag and keeps every paint flag already set.
        setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
