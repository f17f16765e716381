/*
 * Displays one chat message row: author name and avatar, formatted date, message text with
 * clickable mentions, and a vote button showing the count. bind recolours the row from the given
 * Coloring and rebuilds the click listeners so they report the message currently bound. The
 * mention listener is set only once, in the constructor. Rows are created through the static
 * Factory, which inflates the message layout and passes the callbacks in.
 */
package com.dravono.apps.feature.chat.chatroom.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dravono.apps.core.ui.base.recycler.BaseViewHolder;
import com.dravono.apps.core.ui.utils.DurationFormatter;
import com.dravono.apps.core.ui.utils.ImageLoader;
import com.dravono.apps.core.ui.utils.ViewUtils;
import com.dravono.apps.feature.chat.ChatAttrs;
import com.dravono.apps.feature.chat.ChatDimens;
import com.dravono.apps.feature.chat.ChatIds;
import com.dravono.apps.feature.chat.ChatLayouts;
import com.dravono.apps.feature.chat.chatroom.TextMessageTextView;
import com.dravono.apps.feature.chat.chatroom.model.ChatMessage;
import com.dravono.apps.feature.chat.chatroom.model.Mention;

import de.hdodenhof.circleimageview.CircleImageView;

import design.ui.app.core.theme.resources.coloring.Coloring;

public final class MessageViewHolder extends BaseViewHolder<ChatMessage> {

    /**
     * Single shared factory; the private Factory constructor allows no other instance.
     */
    public static final Factory FACTORY = new Factory();

    private final Callbacks callbacks;
    private final View separator;
    private final CircleImageView userImage;
    private final TextView userName;
    private final TextView date;
    private final Button voteButton;
    private final TextMessageTextView messageText;

    public MessageViewHolder(View view, Callbacks callbacks) {
        super(view);
        this.callbacks = callbacks;
        separator = view.findViewById(ChatIds.separator);
        userImage = (CircleImageView) view.findViewById(ChatIds.userImage);
        userName = (TextView) view.findViewById(ChatIds.userName);
        date = (TextView) view.findViewById(ChatIds.date);
        voteButton = (Button) view.findViewById(ChatIds.voteButton);
        messageText = (TextMessageTextView) view.findViewById(ChatIds.messageText);
        // Registered once per holder, unlike the vote and user listeners, which bind replaces each
        // time.
        messageText.setOnMentionClickedListener(callbacks);
    }

    /**
     * Extends the mention listener so one object receives mention, user and vote clicks.
     */
    public interface Callbacks extends TextMessageTextView.OnMentionClickedListener {

        void onUserClicked(Mention user);

        void onVoteClicked(ChatMessage item);
    }

    @Override
    public void bind(final ChatMessage item, Coloring coloring) {
        userName.setText(item.getAuthor().getName());
        ImageLoader.load$default(userImage, item.getAuthor().getImage(), ChatDimens.defaultAvatar, null, null,
                12, null);
        date.setText(getDateFormatter().format(item.getDate()));
        messageText.setMessage(item);

        int voteTextColor;
        // A voted message shows its count in the theme accent colour; otherwise the colour
        // resolved from the ChatAttrs.mutedColor attribute is used.
        if (item.isVoted()) {
            voteTextColor = coloring.getAccentColor();
        } else {
            voteTextColor = ViewUtils.resolveColor(ViewUtils.getContext(this), ChatAttrs.mutedColor);
        }

        // With votesCount 3 the button shows styled text "3"; with 0 or a negative count it shows
        // empty styled text, so no number appears.
        voteButton.setText(item.getVotesCount() > 0
                ? DurationFormatter.styleText$default(
                        String.valueOf(item.getVotesCount()),
                        ViewUtils.getContext(this),
                        ChatDimens.voteTextSize,
                        Integer.valueOf(voteTextColor),
                        null, 8, null)
                : DurationFormatter.styleTextPlain(
                        "",
                        ViewUtils.getContext(this),
                        ChatDimens.voteTextSize,
                        Integer.valueOf(voteTextColor),
                        ""));

        userName.setTextColor(coloring.getTextColor());
        messageText.setTextColor(coloring.getTextColor());
        messageText.setColors(coloring.getAccentColor(), coloring.getAccentColor());
        // Replaced on every bind so a recycled holder reports the message it now shows, not an
        // earlier one.
        voteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                callbacks.onVoteClicked(item);
            }
        });
        // The separator is shown only when getAdapterPosition() is greater than zero.
        separator.setVisibility(getAdapterPosition() > 0 ? View.VISIBLE : View.GONE);
        // Tapping either the name or the avatar reports the message author.
        View[] views = {userName, userImage};
        for (int i = 0; i < views.length; i++) {
            views[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    callbacks.onUserClicked(item.getAuthor());
                }
            });
        }
        // The text highlight uses the accent colour with a fixed alpha.
        messageText.setHighlightColor(ViewUtils.withAlpha(coloring.getAccentColor(), 80));
    }

    public static final class Factory {

        private Factory() {
        }

        /**
         * The inflated layout must contain the ids the constructor looks up, with the view types
         * it casts them to.
         */
        public MessageViewHolder create(ViewGroup parent, Callbacks callbacks) {
            return new MessageViewHolder(
                    ViewUtils.inflate$default(parent, ChatLayouts.message, false, 2, null),
                    callbacks
            );
        }
    }
}
