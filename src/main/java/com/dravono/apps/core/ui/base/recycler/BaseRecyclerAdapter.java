package com.dravono.apps.core.ui.base.recycler;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.atdmena.R;

import java.util.ArrayList;
import java.util.List;

import design.ui.app.core.theme.resources.coloring.Coloring;

/**
 * An adapter over a list of items drawn in one coloring. Until a coloring is set, the rows take
 * the theme's colours.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final List<T> items = new ArrayList<>();
    private Coloring coloring;

    public final List<T> getItems() {
        return items;
    }

    public final void setItems(List<? extends T> items) {
        setItems(items, true);
    }

    /**
     * Replaces the items; with notify, the list redraws them.
     */
    public final void setItems(List<? extends T> items, boolean notify) {
        this.items.clear();
        this.items.addAll(items);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Bit 2 of the mask leaves notify at its default, true.
     */
    public static void setItems$default(BaseRecyclerAdapter adapter, List items, boolean notify, int mask, Object marker) {
        adapter.setItems(items, (mask & 2) != 0 ? true : notify);
    }

    public final Coloring getColoring() {
        return coloring;
    }

    public final void setColoring(Coloring coloring) {
        this.coloring = coloring;
        notifyDataSetChanged();
    }

    /**
     * Whether the row at the position draws a separator line of its own, so that the row after it
     * needs none; no row does by default.
     */
    public boolean isSeparatorNeeded(int position) {
        return false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (coloring == null) {
            int primary = ContextCompat.getColor(recyclerView.getContext(), R.color.theme_primary);
            coloring = new Coloring(primary, primary, ContextCompat.getColor(recyclerView.getContext(), R.color.theme_text));
        }
    }
}
