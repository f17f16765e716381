package com.dravono.apps.core.ui.base.recycler.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.atdmena.R;

/**
 * A gap above each row whose kind (view type) differs from the row before it, such as a section
 * title after a program.
 */
public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private final RecyclerView.Adapter<?> adapter;

    public ItemSpacingDecoration(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position > 0 && adapter.getItemViewType(position) != adapter.getItemViewType(position - 1)) {
            outRect.top = view.getResources().getDimensionPixelSize(R.dimen.row_group_spacing);
        } else {
            outRect.top = 0;
        }
    }
}
