/*
 * Binds ExhibitorItem rows through BaseRecyclerAdapter, which supplies the items and coloring.
 * Each RowHolder finds its views once. A tap on a row hands the listener the adapter's whole item
 * list plus the tapped position, so the receiver can build a carousel of every row. bind loads the
 * logo with a placeholder, colors the name with the theme's text color and passes the booth line
 * to setTextOrGone.
 */
package com.dravono.apps.android.ui.exhibitor.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravono.apps.android.atdmena.R;
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem;
import com.dravono.apps.core.ui.base.recycler.BaseRecyclerAdapter;
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder;
import com.dravono.apps.core.ui.utils.ImageLoader;
import com.dravono.apps.core.ui.utils.ViewUtils;

import java.util.List;

import design.ui.app.core.theme.resources.coloring.Coloring;

/** Exhibitor rows: logo, name and booth; a tap reports the row's position among all rows. */
final class ExhibitorsAdapter extends BaseRecyclerAdapter<ExhibitorItem, ExhibitorsAdapter.RowHolder> {

    /**
     * It receives the full list rather than one item, and position indexes into exhibitors.
     */
    interface Listener {
        void onExhibitorClicked(List<ExhibitorItem> exhibitors, int position);
    }

    private final Listener listener;

    ExhibitorsAdapter(Listener listener) {
        this.listener = listener;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(ViewUtils.inflate(parent, R.layout.item_exhibitor_row, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        holder.bind(getItems().get(position), getColoring());
    }

    final class RowHolder extends BaseViewHolder<ExhibitorItem> {

        private final ImageView logo;
        private final TextView name;
        private final TextView booth;

        /**
         * Views are looked up once per holder, and holders are reused across items by bind.
         */
        RowHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.exhibitor_logo);
            name = itemView.findViewById(R.id.exhibitor_name);
            booth = itemView.findViewById(R.id.exhibitor_booth);
            // The position is read at tap time, so it reflects the row's current place. It is
            // RecyclerView.NO_POSITION (-1) while the row is being removed.
            itemView.setOnClickListener(view -> listener.onExhibitorClicked(getItems(), getAdapterPosition()));
        }

        @Override
        public void bind(ExhibitorItem item, Coloring coloring) {
            // super.bind runs first, so the base holder records the item before the views change.
            super.bind(item, coloring);
            ImageLoader.load$default(logo, item.getImage(), R.drawable.exhibitor_placeholder, null, null, 12, null);
            name.setText(item.getName());
            name.setTextColor(coloring.getTextColor());
            // A null booth goes to setTextOrGone unformatted. Example: booth "A3" is first
            // formatted through R.string.exhibitor_booth.
            ViewUtils.setTextOrGone(booth, item.getBooth() == null ? null
                    : itemView.getContext().getString(R.string.exhibitor_booth, item.getBooth()));
        }
    }
}
