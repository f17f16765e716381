/*
 * Wraps one ellipsized TextView, and a tap on the layout switches it between four lines and no
 * line limit. The expanded flag is the only state, and setText changes only the text, so a new
 * text keeps the current expanded or collapsed state.
 */
package com.dravono.apps.core.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A text shown in its first lines; a tap shows all of it, another tap shortens it again.
 */
public final class ExpandableTextLayout extends FrameLayout {

    private static final int COLLAPSED_LINES = 4;

    private final TextView textView;
    private boolean expanded;

    public ExpandableTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(view -> setExpanded(!expanded));
        // Starting collapsed makes the line cap and the ellipsis apply before any text is set.
        setExpanded(false);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        textView.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
