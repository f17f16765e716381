/*
 * Adds the same offsets around every row. The constructor converts the four dp values to pixels
 * once using the screen density, and getItemOffsets applies them.
 */
package com.dravono.apps.core.ui.base.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The same space, in dp, around every row of a list.
 */
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int bottom;
    private final int top;
    private final int start;
    private final int end;

    public SpacingItemDecoration(Context context, float bottomDp, float topDp, float startDp, float endDp) {
        // For example, at density 2.5, 6 dp becomes Math.round(15.0) = 15 px and 4.3 dp becomes
        // Math.round(10.75) = 11 px.
        float density = context.getResources().getDisplayMetrics().density;
        this.bottom = Math.round(bottomDp * density);
        this.top = Math.round(topDp * density);
        this.start = Math.round(startDp * density);
        this.end = Math.round(endDp * density);
    }

    /**
     * Bits 2, 4, 8 and 16 of the mask leave bottomDp, topDp, startDp and endDp at 0.
     */
    public SpacingItemDecoration(Context context, float bottomDp, float topDp, float startDp, float endDp, int mask, DefaultConstructorMarker marker) {
        // For example, mask 6 (bits 2 and 4) sets bottom and top to 0 and keeps start and end.
        this(context, (mask & 2) != 0 ? 0.0F : bottomDp, (mask & 4) != 0 ? 0.0F : topDp, (mask & 8) != 0 ? 0.0F : startDp, (mask & 16) != 0 ? 0.0F : endDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Rect.set takes left, top, right, bottom, so start goes on the left and end on the right.
        outRect.set(start, top, end, bottom);
    }
}
