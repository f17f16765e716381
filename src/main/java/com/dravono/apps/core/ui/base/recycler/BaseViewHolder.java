package com.dravono.apps.core.ui.base.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.AppGraph;
import com.dravono.apps.core.ui.utils.date.DateFormatter;

import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

import design.ui.app.core.theme.resources.coloring.Coloring;
import shared.common.core.app.time.DateProvider;

/**
 * A row that shows one item. Subclasses call super.bind first, so getItem returns the bound item.
 * Dates and the current time come from the app's formatter and date provider.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    private T item;
    private ZoneId timeZone = ZoneId.systemDefault();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(T item, Coloring coloring) {
        this.item = item;
    }

    /** The row no longer shows its item (it is recycled); work started by bind stops here. */
    public void unbind() {
    }

    public final T getItem() {
        return item;
    }

    public final DateFormatter getDateFormatter() {
        return AppGraph.from(itemView.getContext()).get(DateFormatter.class);
    }

    /**
     * The zone getCurrentTime answers in.
     */
    public final void setTimeZone(ZoneId timeZone) {
        this.timeZone = timeZone;
    }

    public final ZonedDateTime getCurrentTime() {
        return AppGraph.from(itemView.getContext()).get(DateProvider.class).now().withZoneSameInstant(timeZone);
    }
}
