/*
 * Shows a list of detail lines, each row inflated from layoutRes and bound by InfoViewHolder.
 * onCreateViewHolder inflates the row, and the holder looks up its icon and text views once.
 * onBindViewHolder then passes the item at the position and the adapter's coloring to bind. For
 * each colour, bind takes the item's own value first and falls back to the coloring second.
 */
package app.modules.core.base.ui.list.info;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravono.apps.core.ui.base.recycler.BaseRecyclerAdapter;
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder;
import com.dravono.apps.core.ui.utils.ViewUtils;

import app.modules.core.base.ui.LayoutIds;
import app.modules.core.base.ui.ViewIds;
import design.ui.app.core.theme.resources.coloring.Coloring;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Detail lines with their icons. With tintIcons, an icon without its own colour takes the
 * coloring's accent; without, it keeps the drawable's colours.
 */
public final class InfoItemAdapter extends BaseRecyclerAdapter<InfoItem, InfoItemAdapter.InfoViewHolder> {

    private final int layoutRes;
    private final boolean tintIcons;

    public InfoItemAdapter(int layoutRes, boolean tintIcons) {
        this.layoutRes = layoutRes;
        this.tintIcons = tintIcons;
    }

    /**
     * Bit 1 of the mask leaves layoutRes at the info row, bit 2 leaves tintIcons at false.
     */
    public InfoItemAdapter(int layoutRes, boolean tintIcons, int mask, DefaultConstructorMarker marker) {
        // Example: with mask 3 both given arguments are ignored, giving item_info and no tinting;
        // with mask 2 the given layout is kept but tintIcons becomes false.
        this((mask & 1) != 0 ? LayoutIds.item_info : layoutRes, (mask & 2) != 0 ? false : tintIcons);
    }

    @Override
    public InfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not read, so every row is inflated from the same layoutRes.
        return new InfoViewHolder(ViewUtils.inflate$default(parent, layoutRes, false, 2, null));
    }

    @Override
    public void onBindViewHolder(InfoViewHolder holder, int position) {
        holder.bind(getItems().get(position), getColoring());
    }

    final class InfoViewHolder extends BaseViewHolder<InfoItem> {

        private final ImageView icon;
        private final TextView text;

        InfoViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(ViewIds.info_icon);
            text = (TextView) itemView.findViewById(ViewIds.info_text);
        }

        @Override
        public void bind(InfoItem item, Coloring coloring) {
            super.bind(item, coloring);
            // The cast means every item in this adapter must be a TextInfoItem; any other InfoItem
            // subclass throws ClassCastException here.
            TextInfoItem info = (TextInfoItem) item;
            icon.setImageResource(info.getIcon());
            // The tint is chosen in this order: the item's own colour, else the accent when
            // tintIcons is on, else null. For example, with tintIcons false and no item colour,
            // the tint is cleared and the drawable shows its own colours.
            Integer iconColor = info.getIconColor() != null ? info.getIconColor() : tintIcons ? Integer.valueOf(coloring.getAccentColor()) : null;
            // A null tint list is set rather than skipped because a recycled holder can still
            // carry the tint of the item it showed before.
            icon.setImageTintList(iconColor != null ? ColorStateList.valueOf(iconColor) : null);
            text.setText(info.getText());
            text.setTextColor(info.getTextColor() != null ? info.getTextColor() : coloring.getTextColor());
            // A null maxLines becomes Integer.MAX_VALUE, which lifts any limit left on a recycled
            // row by an earlier item.
            text.setMaxLines(info.getMaxLines() != null ? info.getMaxLines() : Integer.MAX_VALUE);
        }
    }
}
