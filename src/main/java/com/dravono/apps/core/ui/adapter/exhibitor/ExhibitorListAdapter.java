/*
 * Shows exhibitor rows in a RecyclerView, taking the items and the colouring from
 * BaseRecyclerAdapter. The three flags are fixed per adapter. Each holder applies text size and
 * bookmark visibility once, when it is created. bind runs on every reuse of a holder: it refills
 * logo, name, colours and bookmark state, then replaces both listeners. The listeners send taps
 * and bookmark changes to the callbacks for the item bound at that moment.
 */
package com.dravono.apps.core.ui.adapter.exhibitor;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravono.apps.core.ui.base.recycler.BaseRecyclerAdapter;
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder;
import com.dravono.apps.core.ui.utils.ImageLoader;
import com.dravono.apps.core.ui.utils.SparkButton;
import com.dravono.apps.core.ui.utils.SparkEventListener;
import com.dravono.apps.core.ui.utils.ViewUtils;

import java.util.List;

import app.modules.core.base.ui.DrawableIds;
import app.modules.core.base.ui.LayoutIds;
import app.modules.core.base.ui.ViewIds;
import design.ui.app.core.theme.resources.coloring.Coloring;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Exhibitors with their logo and name. compact draws smaller names; bookmarkable adds a
 * bookmark toggle to each row; clickable reports taps on a row.
 */
public final class ExhibitorListAdapter extends BaseRecyclerAdapter<ExhibitorItem, ExhibitorListAdapter.ExhibitorViewHolder> {

    /**
     * Receives both row taps and bookmark toggles. The holders call it through their enclosing
     * adapter.
     */
    private final ExhibitorListCallbacks callbacks;
    private final boolean compact;
    private final boolean bookmarkable;
    private final boolean clickable;

    public ExhibitorListAdapter(ExhibitorListCallbacks callbacks, boolean compact, boolean bookmarkable, boolean clickable) {
        this.callbacks = callbacks;
        this.compact = compact;
        this.bookmarkable = bookmarkable;
        this.clickable = clickable;
    }

    /**
     * Bits 2, 4 and 8 of the mask leave compact, bookmarkable and clickable at false, false and
     * true.
     */
    public ExhibitorListAdapter(ExhibitorListCallbacks callbacks, boolean compact, boolean bookmarkable, boolean clickable, int mask, DefaultConstructorMarker marker) {
        // A set bit forces a flag's default and a clear bit keeps the argument. For example, mask
        // 6 gives compact false and bookmarkable false, with clickable as passed. The marker
        // argument is not read.
        this(callbacks, (mask & 2) != 0 ? false : compact, (mask & 4) != 0 ? false : bookmarkable, (mask & 8) != 0 ? true : clickable);
    }

    @Override
    public ExhibitorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExhibitorViewHolder(ViewUtils.inflate$default(parent, LayoutIds.item_exhibitor, false, 2, null));
    }

    @Override
    public void onBindViewHolder(ExhibitorViewHolder holder, int position) {
        // The position indexes getItems() directly, so the adapter's count must match that list.
        holder.bind(getItems().get(position), getColoring());
    }

    public interface ExhibitorListCallbacks {
        void onExhibitorClicked(ExhibitorItem exhibitor, List<ExhibitorItem> allExhibitors, int position);

        void onExhibitorBookmarkToggled(ExhibitorItem exhibitor, boolean isBookmarked);
    }

    /**
     * Kept as an inner class so each holder reads its own adapter's flags and callbacks.
     */
    final class ExhibitorViewHolder extends BaseViewHolder<ExhibitorItem> {

        private final ImageView logo;
        private final TextView name;
        private final SparkButton bookmark;

        ExhibitorViewHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(ViewIds.exhibitor_logo);
            name = (TextView) itemView.findViewById(ViewIds.exhibitor_name);
            bookmark = (SparkButton) itemView.findViewById(ViewIds.exhibitor_bookmark);
            // Set only here because the flag never changes for the adapter: 12 sp when compact,
            // otherwise 14 sp.
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, compact ? 12 : 14);
            // GONE also frees the toggle's space in the row, unlike INVISIBLE.
            bookmark.setVisibility(bookmarkable ? View.VISIBLE : View.GONE);
        }

        @Override
        public void bind(ExhibitorItem item, Coloring coloring) {
            super.bind(item, coloring);
            ImageLoader.load$default(logo, item.getImage(), DrawableIds.exhibitor_placeholder, null, null, 12, null);
            name.setText(item.getName());
            name.setTextColor(coloring.getTextColor());
            bookmark.setChecked(item.isBookmarked());
            bookmark.setActiveImageTint(coloring.getAccentColor());
            // A new listener on each bind makes the callback report the item bound now, not one
            // the reused holder showed before.
            bookmark.setEventListener(new SparkEventListener() {
                @Override
                public void onEvent(ImageView button, boolean isChecked) {
                    // Only reports the toggle; the immutable item keeps its old flag, so a later
                    // rebind shows item.isBookmarked again until the list is replaced.
                    callbacks.onExhibitorBookmarkToggled(item, isChecked);
                }

                @Override
                public void onEventAnimationEnd(ImageView button, boolean isChecked) {
                }

                @Override
                public void onEventAnimationStart(ImageView button, boolean isChecked) {
                }
            });
            if (clickable) {
                // The position is read at tap time, so it follows moves after binding. It is
                // RecyclerView.NO_POSITION while the holder is not attached to data.
                itemView.setOnClickListener(view -> callbacks.onExhibitorClicked(item, getItems(), getAdapterPosition()));
            } else {
                itemView.setOnClickListener(null);
                // Must follow setOnClickListener, which makes the view clickable even for a null
                // listener; otherwise a reused holder stays clickable.
                itemView.setClickable(false);
            }
        }
    }
}
