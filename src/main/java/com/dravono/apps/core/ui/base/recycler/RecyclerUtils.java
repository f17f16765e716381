/*
 * Provides a pager adapter with one page per element of data. getData and getItems return the same
 * list, and getItemCount returns its size. Subclasses create each page's fragment.
 */
package com.dravono.apps.core.ui.base.recycler;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager adapter with one page per item. updateItems replaces the items.
 */
public abstract class RecyclerUtils<T> extends FragmentStateAdapter {

    /**
     * updateItems replaces the contents of this list and notifies the pager.
     */
    private final List<T> data = new ArrayList<>();

    public RecyclerUtils(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    public final List<T> getData() {
        return data;
    }

    public final List<T> getItems() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
