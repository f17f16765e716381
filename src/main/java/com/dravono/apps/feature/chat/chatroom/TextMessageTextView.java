/*
 * Shows a chat message in which each mentioned user's "@name" becomes a clickable span. setMessage
 * builds the spans, and MentionSpan paints them in the current mention colour and passes taps to
 * whichever listener was set last. The link movement method set in the constructor is what
 * delivers those taps.
 */
package com.dravono.apps.feature.chat.chatroom;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.dravono.apps.feature.chat.chatroom.model.ChatMessage;
import com.dravono.apps.feature.chat.chatroom.model.Mention;

/**
 * A message's text in which every "@name" of a mentioned user is drawn in the mention colour and
 * reports a tap to the listener.
 */
public final class TextMessageTextView extends AppCompatTextView {

    private OnMentionClickedListener onMentionClickedListener;
    private int mentionColor = Color.BLUE;

    public TextMessageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without a link movement method, taps never reach ClickableSpan.onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public interface OnMentionClickedListener {
        void onMentionClicked(Mention mention);
    }

    public void setOnMentionClickedListener(OnMentionClickedListener listener) {
        onMentionClickedListener = listener;
    }

    /** Mentions are drawn in mentionColor; links of the text in linkColor. */
    public void setColors(int mentionColor, int linkColor) {
        this.mentionColor = mentionColor;
        setLinkTextColor(linkColor);
        // Redraws so the spans already shown repaint in the new mention colour, because
        // updateDrawState reads the field when drawing.
        invalidate();
    }

    public void setMessage(ChatMessage message) {
        String text = message.getText();
        SpannableString spannable = new SpannableString(text);
        for (Mention mention : message.getMentions()) {
            String tag = "@" + mention.getName();
            // Finds every occurrence of the tag and resumes the search after the previous match.
            // For example, the tag "@Ann" in "@Ann hi @Ann" gets spans 0–4 and 8–12.
            for (int start = text.indexOf(tag); start >= 0; start = text.indexOf(tag, start + tag.length())) {
                spannable.setSpan(new MentionSpan(mention), start, start + tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(spannable);
    }

    private final class MentionSpan extends ClickableSpan {

        private final Mention mention;

        MentionSpan(Mention mention) {
            this.mention = mention;
        }

        @Override
        public void onClick(View widget) {
            // With no listener set, a tap on a mention does nothing.
            if (onMentionClickedListener != null) {
                onMentionClickedListener.onMentionClicked(mention);
            }
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setColor(mentionColor);
            // Mentions are coloured but not underlined, unlike the default look of a link.
            paint.setUnderlineText(false);
        }
    }
}
