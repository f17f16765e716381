package com.dravono.apps.core.ui.base.recycler.list;

import android.view.View;

import design.ui.app.core.theme.resources.coloring.Coloring;

/** An item that draws itself into the row view of an ItemViewHolder. */
public interface Bindable {

    void bind(View view, Coloring coloring);
}
