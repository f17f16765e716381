/*
 * Binds a call's items to the cells of the participant grid used in audio calls. Holders come from
 * ParticipantItemViewHolder's factory and are bound with the adapter's current coloring.
 */
package com.dravono.apps.feature.chat.video.grid;

import android.view.ViewGroup;

import com.dravono.apps.core.ui.base.recycler.BaseRecyclerAdapter;
import com.dravono.apps.feature.chat.video.ChatItem;

/** The cells of an audio call's participant grid. */
public final class ParticipantAdapter extends BaseRecyclerAdapter<ChatItem, ParticipantItemViewHolder> {

    @Override
    public ParticipantItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ParticipantItemViewHolder.FACTORY.create(parent);
    }

    @Override
    public void onBindViewHolder(ParticipantItemViewHolder holder, int position) {
        // Reads the item list held by BaseRecyclerAdapter.
        holder.bind(getItems().get(position), getColoring());
    }
}
