/*
 * Binds the call's participants to the strip under the video grid. Every holder gets the same
 * action listener, which was given at construction.
 */
package com.dravono.apps.feature.chat.video.grid;

import android.view.ViewGroup;

import com.dravono.apps.core.ui.base.recycler.BaseRecyclerAdapter;
import com.dravono.apps.feature.chat.video.ChatParticipant;

/** The participant strip under the video grid. */
public final class ActionAdapter extends BaseRecyclerAdapter<ChatParticipant, ActionItemHolder> {

    private final ActionItemHolder.ActionListener listener;

    public ActionAdapter(ActionItemHolder.ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public ActionItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ActionItemHolder.Companion.create(parent, listener);
    }

    @Override
    public void onBindViewHolder(ActionItemHolder holder, int position) {
        // The item list and the coloring come from BaseRecyclerAdapter, and each bind applies the
        // coloring the adapter holds at that moment.
        holder.bind(getItems().get(position), getColoring());
    }
}
