package com.dravono.apps.core.ui.base.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import design.ui.app.core.theme.resources.coloring.Coloring;

/**
 * A row without data of its own, such as a loading header: its layout shows all there is.
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }

    /** Nothing in the row depends on the item or the coloring. */
    public void bind(Coloring coloring) {
    }
}
