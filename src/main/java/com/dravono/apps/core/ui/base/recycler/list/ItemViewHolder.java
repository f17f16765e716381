package com.dravono.apps.core.ui.base.recycler.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.atdmena.R;
import com.dravono.apps.core.ui.utils.ViewUtils;

import design.ui.app.core.theme.resources.coloring.Coloring;
import kotlin.jvm.internal.DefaultConstructorMarker;

/** A row whose item binds itself (a Bindable), in a layout of the caller's or a plain one. */
public final class ItemViewHolder extends RecyclerView.ViewHolder {

    public static final Companion Companion = new Companion(null);

    private ItemViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(Bindable item, Coloring coloring) {
        item.bind(itemView, coloring);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public ItemViewHolder create(ViewGroup parent, Integer layoutRes) {
            return new ItemViewHolder(ViewUtils.inflate(parent, layoutRes, false));
        }

        /** Bit 2 of the mask leaves the layout at its default, an empty row. */
        public static ItemViewHolder create$default(Companion companion, ViewGroup parent, Integer layoutRes, int mask, Object marker) {
            return companion.create(parent, (mask & 2) != 0 ? Integer.valueOf(R.layout.item_list_footer) : layoutRes);
        }
    }
}
