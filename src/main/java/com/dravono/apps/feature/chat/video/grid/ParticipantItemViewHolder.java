/*
 * Binds one chat item into a grid tile that shows an avatar, initials, a name and a speaking
 * highlight. The factory inflates the tile layout, and the constructor looks up the four child
 * views once. bind then fills them from the item and the current coloring on every rebind. A
 * PublisherStreamItem shows a fixed label in place of its name, and names of non-anonymous items
 * are restyled with the coloring's text color.
 */
package com.dravono.apps.feature.chat.video.grid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravono.apps.core.ui.base.recycler.BaseViewHolder;
import com.dravono.apps.core.ui.utils.DurationFormatter;
import com.dravono.apps.core.ui.utils.ImageLoader;
import com.dravono.apps.core.ui.utils.ViewUtils;
import com.dravono.apps.feature.chat.ChatDimens;
import com.dravono.apps.feature.chat.ChatIds;
import com.dravono.apps.feature.chat.ChatLayouts;
import com.dravono.apps.feature.chat.ChatStrings;
import com.dravono.apps.feature.chat.video.ChatItem;
import com.dravono.apps.feature.chat.video.PublisherStreamItem;

import de.hdodenhof.circleimageview.CircleImageView;

import design.ui.app.core.theme.resources.coloring.Coloring;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class ParticipantItemViewHolder extends BaseViewHolder<ChatItem> {

    public static final Factory FACTORY = new Factory(null);
    private final View audioHighlight;
    private final CircleImageView image;
    private final TextView initials;
    private final TextView name;

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final ParticipantItemViewHolder create(ViewGroup parent) {
            return new ParticipantItemViewHolder(ViewUtils.inflate$default(parent, ChatLayouts.participantGridItem, false, 2, null), null);
        }
    }

    private ParticipantItemViewHolder(View view) {
        super(view);
        this.audioHighlight = view.findViewById(ChatIds.speaking_background);
        this.image = (CircleImageView) view.findViewById(ChatIds.image);
        this.name = (TextView) view.findViewById(ChatIds.name);
        this.initials = (TextView) view.findViewById(ChatIds.initials);
    }

    public ParticipantItemViewHolder(View view, DefaultConstructorMarker defaultConstructorMarker) {
        this(view);
    }

    @Override
    public void bind(ChatItem chatItem, Coloring coloring) {
        super.bind(chatItem, coloring);
        CircleImageView circleImageView = this.image;
        // Only the avatar URL is given to the loader; every other option is left at its default.
        ImageLoader.load$default(circleImageView, chatItem.getAvatar().getUrl(), null, null, null, 14, null);
        TextView textView = this.initials;
        // Initials are the first letter of each space-separated part of the name.
        Iterable nameParts = StringsKt.split(chatItem.getName(), new String[]{" "}, false, 0);
        Collection initialChars = new ArrayList();
        Iterator it = nameParts.iterator();
        while (it.hasNext()) {
            Character firstChar = StringsKt.firstOrNull((String) it.next());
            if (firstChar != null) {
                initialChars.add(firstChar);
            }
        }
        // Joined with no separator, prefix, postfix or limit (-1), so "Ana Maria Lopez" becomes
        // "AML".
        textView.setText(CollectionsKt.joinToString(initialChars, "", "", "", -1, "...", null));
        TextView textView2 = this.name;
        // A publisher item is labelled with the self_participant_name string instead of its own
        // name.
        String name2 = chatItem instanceof PublisherStreamItem ? ViewUtils.getContext(this).getString(ChatStrings.self_participant_name) : chatItem.getName();
        textView2.setText(name2);
        // Anonymous items keep plain text; for the others the styled text is built from the text
        // already set, so a non-anonymous publisher's label is styled too.
        if (!chatItem.isAnonymous()) {
            textView2 = this.name;
            textView2.setText(DurationFormatter.styleText$default(textView2.getText().toString(), ViewUtils.getContext(this), ChatDimens.remote_name, Integer.valueOf(coloring.getTextColor()), null, 8, null));
        }
        View view = this.audioHighlight;
        // A silent participant's highlight takes no layout space.
        view.setVisibility(chatItem.isSpeaking() ? View.VISIBLE : View.GONE);
        view = this.audioHighlight;
        // The tint follows the accent color on every bind, even while the highlight is hidden.
        view.setBackgroundTintList(ViewUtils.toColorStateList(coloring.getAccentColor()));
    }
}
