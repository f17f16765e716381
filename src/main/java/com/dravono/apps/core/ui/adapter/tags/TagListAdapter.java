/*
 * Inflates one layout for every tag row and draws each tag's pill in code. The tag's own colour,
 * or the coloring's accent when it has none, sets the border and, when filled, the fill. The text
 * is white on a fill and coloured otherwise. The layout and the filled flag stay fixed for the
 * adapter's life.
 */
package com.dravono.apps.core.ui.adapter.tags;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravono.apps.core.ui.base.recycler.BaseRecyclerAdapter;
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder;
import com.dravono.apps.core.ui.utils.ViewUtils;

import app.modules.core.base.ui.LayoutIds;
import app.modules.core.base.ui.ViewIds;
import design.ui.app.core.theme.resources.coloring.Coloring;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Tags drawn in their colour: filled (white text on the colour) or outlined (coloured text and
 * border).
 */
public final class TagListAdapter extends BaseRecyclerAdapter<TextTag, TagListAdapter.TagViewHolder> {

    private final int layoutRes;
    private final boolean filled;

    public TagListAdapter(int layoutRes, boolean filled) {
        this.layoutRes = layoutRes;
        this.filled = filled;
    }

    /**
     * Bit 1 of the mask leaves layoutRes at the tag row, bit 2 leaves filled at true.
     */
    public TagListAdapter(int layoutRes, boolean filled, int mask, DefaultConstructorMarker marker) {
        // For example, mask 3 gives item_tag and filled true whatever was passed, while mask 1
        // keeps the passed filled flag.
        this((mask & 1) != 0 ? LayoutIds.item_tag : layoutRes, (mask & 2) != 0 ? true : filled);
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder(ViewUtils.inflate$default(parent, layoutRes, false, 2, null));
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        holder.bind(getItems().get(position), getColoring());
    }

    /**
     * Inner so bind can read the adapter's filled flag.
     */
    final class TagViewHolder extends BaseViewHolder<TextTag> {

        private final TextView text;

        TagViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(ViewIds.tag_text);
        }

        @Override
        public void bind(TextTag item, Coloring coloring) {
            super.bind(item, coloring);
            int color = item.getColor() != null ? item.getColor() : coloring.getAccentColor();
            // A new drawable per bind, so recycled rows never share or keep another tag's colours.
            GradientDrawable background = new GradientDrawable();
            // Sizes are pixels scaled by density: a radius of 12dp and a stroke of 1dp, rounded.
            // For example, density 2.75 gives a 33px radius and a 3px stroke.
            background.setCornerRadius(itemView.getResources().getDisplayMetrics().density * 12);
            background.setStroke(Math.round(itemView.getResources().getDisplayMetrics().density), color);
            background.setColor(filled ? color : Color.TRANSPARENT);
            text.setBackground(background);
            text.setTextColor(filled ? Color.WHITE : color);
            text.setText(item.getText());
        }
    }
}
