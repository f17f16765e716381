/*
 * Binds the call's participants to the rows of the participant list dialog.
 * ParticipantInfoViewHolder's factory makes each row with the click listener given at
 * construction, and each row is bound with the adapter's current coloring.
 */
package com.dravono.apps.feature.chat.video.participants;

import android.view.ViewGroup;

import com.dravono.apps.core.ui.base.recycler.BaseRecyclerAdapter;
import com.dravono.apps.feature.chat.video.ChatParticipant;
import com.dravono.apps.feature.chat.video.grid.ParticipantInfoViewHolder;

/** The rows of the participant list dialog. */
public final class ParticipantAdapter extends BaseRecyclerAdapter<ChatParticipant, ParticipantInfoViewHolder> {

    /**
     * Every row shares this listener, so one listener receives the clicks for the whole list.
     */
    private final ParticipantInfoViewHolder.ParticipantClickListener listener;

    public ParticipantAdapter(ParticipantInfoViewHolder.ParticipantClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ParticipantInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ParticipantInfoViewHolder.FACTORY.create(parent, listener);
    }

    @Override
    public void onBindViewHolder(ParticipantInfoViewHolder holder, int position) {
        holder.bind(getItems().get(position), getColoring());
    }
}
