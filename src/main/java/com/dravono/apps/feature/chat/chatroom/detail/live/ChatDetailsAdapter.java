/*
 * Shows the chat room's detail screen as a RecyclerView list of three row kinds: a header row, an
 * event row with channel name, title and expandable description, and a program section row.
 * getItemViewType picks a view type from the item's class. onCreateViewHolder builds the matching
 * holder for that type, and onBindViewHolder casts the holder by the same class test, so all three
 * must stay in step. Only program section rows receive the Callbacks; the other rows get just the
 * shared Coloring.
 */
package com.dravono.apps.feature.chat.chatroom.detail.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.core.ui.adapter.program.Program;
import com.dravono.apps.core.ui.adapter.program.ProgramSectionViewHolder;
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder;
import com.dravono.apps.core.ui.base.recycler.HeaderViewHolder;
import com.dravono.apps.core.ui.base.recycler.BaseRecyclerAdapter;
import com.dravono.apps.core.ui.utils.ViewUtils;
import com.dravono.apps.core.ui.widget.ExpandableTextLayout;
import com.dravono.apps.feature.chat.ChatIds;
import com.dravono.apps.feature.chat.ChatLayouts;
import com.dravono.apps.feature.chat.chatroom.model.ChatDetailsItem;
import com.dravono.apps.feature.chat.chatroom.model.ChatListItem;
import com.dravono.apps.feature.chat.chatroom.model.ChatRoomConstants;
import com.dravono.apps.feature.chat.chatroom.model.ProgramSectionItem;

import kotlin.NoWhenBranchMatchedException;
import kotlin.text.StringsKt;

import design.ui.app.core.theme.resources.coloring.Coloring;

public final class ChatDetailsAdapter extends BaseRecyclerAdapter<ChatListItem, RecyclerView.ViewHolder> {

    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder; a new row
     * kind needs a new value here and a branch in all three methods.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_EVENT = 1;
    private static final int TYPE_SESSIONS_HEADER = 2;

    /**
     * Handed to each program section holder when it is created, so clicks inside that section
     * reach the host.
     */
    private final Callbacks callbacks;

    public ChatDetailsAdapter(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Declares no methods of its own; DefaultImpls gives implementers static helpers that forward
     * to the section callbacks' default behaviour.
     */
    public interface Callbacks extends ProgramSectionViewHolder.SectionCallbacks {

        final class DefaultImpls {

            public static void onSeeAllExhibitors(Callbacks callbacks) {
                ProgramSectionViewHolder.SectionCallbacks.DefaultImpls.onSeeAllExhibitors(callbacks);
            }

            public static void onSectionHeaderClick(Callbacks callbacks) {
                ProgramSectionViewHolder.SectionCallbacks.DefaultImpls.onSectionHeaderClick(callbacks);
            }

            public static void onProgramSelected(Callbacks callbacks, Program program) {
                ProgramSectionViewHolder.SectionCallbacks.DefaultImpls.onProgramSelected(callbacks, program);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        ChatListItem item = getItems().get(position);
        if (item instanceof ChatDetailsItem) {
            return TYPE_EVENT;
        } else if (item instanceof ProgramSectionItem) {
            return TYPE_SESSIONS_HEADER;
        } else if (item instanceof ChatRoomConstants) {
            return TYPE_HEADER;
        }
        // Any item class other than the three handled ones fails here, before a holder is created
        // or bound.
        throw new NoWhenBranchMatchedException();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatListItem item = getItems().get(position);
        // The holder cast relies on getItemViewType having mapped this same item class to the view
        // type that created the holder; a mismatch raises ClassCastException.
        if (item instanceof ChatDetailsItem) {
            ((EventViewHolder) holder).bind((ChatDetailsItem) item, getColoring());
        } else if (item instanceof ProgramSectionItem) {
            ((ProgramSectionViewHolder) holder).bind(
                    ((ProgramSectionItem) item).getData(),
                    getColoring()
            );
        } else if (item instanceof ChatRoomConstants) {
            ((HeaderViewHolder) holder).bind(getColoring());
        } else {
            throw new IllegalArgumentException("Not supported ");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return new HeaderViewHolder(
                        ViewUtils.inflate$default(parent, ChatLayouts.header, false, 2, null)
                );
            case TYPE_EVENT:
                return new EventViewHolder(ViewUtils.inflate$default(parent, ChatLayouts.event, false, 2, null));
            case TYPE_SESSIONS_HEADER:
                // Program section rows come from that holder's own factory, which is given the
                // callbacks.
                return ProgramSectionViewHolder.FACTORY.create(parent, callbacks);
            default:
                throw new IllegalArgumentException("Not supported view type: " + viewType);
        }
    }

    /**
     * The three views are looked up once in the constructor and reused across rebinds of recycled
     * rows.
     */
    private final class EventViewHolder extends BaseViewHolder<ChatDetailsItem> {

        private final ExpandableTextLayout expandableLayout;
        private final TextView channelName;
        private final TextView eventTitle;

        EventViewHolder(View view) {
            super(view);
            expandableLayout = (ExpandableTextLayout) view.findViewById(ChatIds.expandableLayout);
            channelName = (TextView) view.findViewById(ChatIds.channelName);
            eventTitle = (TextView) view.findViewById(ChatIds.eventTitle);
        }

        @Override
        public void bind(ChatDetailsItem item, Coloring coloring) {
            // The description is parsed as HTML and then stripped of leading and trailing
            // whitespace, so a description beginning with a newline starts at its first visible
            // character.
            expandableLayout.setText(StringsKt.trim(ViewUtils.fromHtml(item.getDescription())));
            channelName.setText(item.getChannelName());
            ViewUtils.setTextOrGone(eventTitle, item.getEventTitle());
        }
    }
}
