/*
 * Customizes the app bar's coordinator behavior so that nested scrolls started by the filter list
 * do not move it. Each nested scroll start records in scrollBlocked whether the scrolling view was
 * something other than that list. onTouchEvent reads the flag, and ACTION_CANCEL clears it.
 */
package com.dravono.apps.android.ui.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.dravono.apps.android.atdmena.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FilterAppBarBehavior extends AppBarLayout.Behavior {
    /**
     * Set by each onStartNestedScroll call and cleared on ACTION_CANCEL.
     */
    private boolean scrollBlocked;

    public FilterAppBarBehavior() {
        // Mask 3 sets both bits, so context and attributes are both passed as null.
        this((Context)null, (AttributeSet)null, 3, (DefaultConstructorMarker)null);
    }

    public FilterAppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // ACTION_CANCEL lifts the block. While the block is set, touch events on the app bar
        // are not handled.
        if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            this.scrollBlocked = false;
        }

        return !this.scrollBlocked && super.onTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Nested scrolling of the filter list never moves the app bar.
        this.scrollBlocked = target.getId() != R.id.filterRecyclerView;
        // For the filter list the flag ends up false, and the result is false, so the app bar does
        // not join that scroll; any other target defers to the standard behavior.
        return !this.scrollBlocked ? false : super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    public FilterAppBarBehavior(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        // Bit 1 of mask nulls the context and bit 2 nulls the attributes; for example, mask 2
        // keeps the context and drops attrs.
        this((mask & 1) != 0 ? null : context, (mask & 2) != 0 ? null : attrs);
    }
}
