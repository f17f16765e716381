package com.dravono.apps.core.ui.base.recycler;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A BaseRecyclerAdapter, and the ways of handing items to one.
 */
public abstract class RecyclerBindings<T, VH extends RecyclerView.ViewHolder> extends BaseRecyclerAdapter<T, VH> {

    /**
     * Replaces the adapter's items, as setItems does. Bit 2 of the mask leaves notify at its
     * default, true.
     */
    public static void submitItems$default(BaseRecyclerAdapter adapter, List items, boolean notify, int mask, Object marker) {
        BaseRecyclerAdapter.setItems$default(adapter, items, notify, mask, marker);
    }
}
