/*
 * Binds one call participant into a SmallUserInfoView row and reports taps to a click listener.
 * The factory inflates the row layout and passes the listener to the private constructor, which
 * registers the click handler once for the life of the holder. Each tap reports whatever item is
 * bound at that moment. bind shows the most specific identity the participant offers and falls
 * back to its plain display name.
 */
package com.dravono.apps.feature.chat.video.grid;

import android.view.View;
import android.view.ViewGroup;

import com.dravono.apps.core.ui.base.recycler.BaseViewHolder;
import com.dravono.apps.core.ui.model.Person;
import com.dravono.apps.core.ui.utils.ViewUtils;
import com.dravono.apps.core.ui.widget.SmallUserInfoView;
import com.dravono.apps.feature.chat.ChatIds;
import com.dravono.apps.feature.chat.ChatLayouts;
import com.dravono.apps.feature.chat.chatroom.model.ChatRoomParticipant;
import com.dravono.apps.feature.chat.chatroom.model.ChatUserParticipant;
import com.dravono.apps.feature.chat.video.ChatParticipant;
import com.dravono.apps.feature.chat.video.EventParticipant;
import com.dravono.apps.feature.chat.video.ParticipantChatItem;
import com.dravono.apps.feature.chat.video.client.EventPersonData;

import design.ui.app.core.theme.resources.coloring.Coloring;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ParticipantInfoViewHolder extends BaseViewHolder<ChatParticipant> {

    public static final Factory FACTORY = new Factory(null);
    private final SmallUserInfoView infoView;
    /**
     * Held for the holder's lifetime; the click handler reaches it through the static getListener
     * accessor.
     */
    private final ParticipantClickListener listener;

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final ParticipantInfoViewHolder create(ViewGroup parent, ParticipantClickListener callbacks) {
            // Inflates the participant info row inside parent and wraps it together with the given
            // callbacks.
            return new ParticipantInfoViewHolder(ViewUtils.inflate$default(parent, ChatLayouts.participantInfoItem, false, 2, null), callbacks, null);
        }
    }

    public interface ParticipantClickListener {
        void onParticipantClick(ChatParticipant chatParticipant);
    }

    private ParticipantInfoViewHolder(View view, ParticipantClickListener participantClickListener) {
        super(view);
        this.listener = participantClickListener;
        // The row layout must contain a SmallUserInfoView with this id; both the click handler and
        // every bind use it.
        this.infoView = (SmallUserInfoView) view.findViewById(ChatIds.userInfo);
        this.infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // getItem() is read at click time, so after the holder is rebound a tap reports
                // the newly bound participant.
                ParticipantInfoViewHolder.getListener(ParticipantInfoViewHolder.this).onParticipantClick(ParticipantInfoViewHolder.this.getItem());
            }
        });
    }

    public ParticipantInfoViewHolder(View view, ParticipantClickListener participantClickListener, DefaultConstructorMarker defaultConstructorMarker) {
        this(view, participantClickListener);
    }

    /**
     * Static accessor that the anonymous click handler uses to reach the private listener field.
     */
    public static final ParticipantClickListener getListener(ParticipantInfoViewHolder participantInfoViewHolder) {
        return participantInfoViewHolder.listener;
    }

    @Override
    public void bind(ChatParticipant chatParticipant, Coloring coloring) {
        // The base class receives the item and coloring first; only the info view is updated
        // below.
        super.bind(chatParticipant, coloring);
        // Prefers the chat user's profile, then the room participant, then the event person data.
        boolean isChatItem = chatParticipant instanceof ParticipantChatItem;
        // Any item that is not a ParticipantChatItem becomes null here, which skips the first two
        // branches.
        ParticipantChatItem participantChatItem = (ParticipantChatItem) (!isChatItem ? null : chatParticipant);
        ChatRoomParticipant roomParticipant = participantChatItem != null ? participantChatItem.getParticipant() : null;
        // Only a ChatUserParticipant carries a Person; other room participant types fall through
        // to the next branch.
        ChatUserParticipant chatUserParticipant = (ChatUserParticipant) (!(roomParticipant instanceof ChatUserParticipant) ? null : roomParticipant);
        if (chatUserParticipant != null) {
            Person person = chatUserParticipant.getPerson();
            if (person != null) {
                this.infoView.setPerson(person);
                // Returns early so that no later branch overwrites the person that was just set.
                return;
            }
        }
        // Derives the same chat item again; reached when the room participant is not a chat user
        // or has no Person.
        ParticipantChatItem participantChatItem2 = (ParticipantChatItem) (!isChatItem ? null : chatParticipant);
        if (participantChatItem2 != null) {
            ChatRoomParticipant roomParticipant2 = participantChatItem2.getParticipant();
            if (roomParticipant2 != null) {
                // Passes only a name and an image; the remaining three arguments are the same
                // null, null, false used by every setInfo call here.
                this.infoView.setInfo(roomParticipant2.getName(), roomParticipant2.getImage(), null, null, false);
                return;
            }
        }
        EventParticipant eventParticipant = (EventParticipant) (chatParticipant instanceof EventParticipant ? chatParticipant : null);
        if (eventParticipant != null) {
            EventPersonData data = eventParticipant.getData();
            if (data != null) {
                this.infoView.setInfo(data.getName(), data.getPictureUrl(), null, null, false);
                return;
            }
        }
        // Last resort, with no image; reached for any participant type whose richer data is
        // missing.
        this.infoView.setInfo(chatParticipant.getDisplayName(), null, null, null, false);
    }
}
