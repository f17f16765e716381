package com.dravono.apps.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text of a tab, recoloured as the tab is selected or unselected.
 */
public final class SwapTextView extends AppCompatTextView {

    public SwapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
