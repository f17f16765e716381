/*
 * Supplies a paging adapter over AggregationValue items, where each position holds either a
 * DayItem or a CategoryItem. getView builds the tab label for a position: it inflates the day or
 * category layout by item type, then fills the day-of-week and day-of-month fields for a day or
 * the name for a category. createFragment builds the page for the same position through
 * ProgramListFragment's factory, passing the stored viewId and eventId plus that item and a date.
 * Both methods read getData() by position, so the position must lie inside the current data.
 */
package com.dravono.apps.android.ui.program.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.dravono.apps.android.ResourceIds;
import com.dravono.apps.android.atdmena.R;
import com.dravono.apps.core.data.model.general.AggregationValue;
import com.dravono.apps.core.data.model.general.CategoryItem;
import com.dravono.apps.core.data.model.general.DayItem;
import com.dravono.apps.core.ui.base.recycler.RecyclerUtils;
import com.dravono.apps.core.ui.widget.SwapTextView;

import design.ui.app.core.theme.resources.coloring.Coloring;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

final public class ProgramDayAdapter extends  RecyclerUtils<AggregationValue> {

  /**
   * Kept for the adapter's lifetime and forwarded unchanged to every fragment that createFragment
   * builds.
   */
  private final String viewId;
  private final String eventId;

  public ProgramDayAdapter(FragmentManager fm, Lifecycle lifecycle, String viewId, String eventId) {
    super(fm, lifecycle);
    this.viewId = viewId;
    this.eventId = eventId;
  }

  @SuppressLint({"InflateParams"})
  public final View getView( final Context context, int position, Coloring coloring) {
    boolean isDay = (getData().get(position) instanceof DayItem);

    // The view is inflated with no parent and is not attached here, so the returned view has no
    // parent yet.
    View view = LayoutInflater.from(context)
        .inflate(isDay
            ? R.layout.item_program_day
            : R.layout.item_program_category, null, false);

    Object item = getData().get(position);
    DayItem dayItem;
    // Non-day items are set to null so that the cast below cannot throw a ClassCastException and
    // the day branch is skipped.
    if (!( item instanceof DayItem)) {
      item = null;
    }

    dayItem = (DayItem)item;
    if (dayItem != null) {
      ZonedDateTime dateTime = dayItem.getDate();
      if (dateTime != null) {
        // The label comes from getDayOfWeek when every item shares the same getZone key; otherwise
        // it comes from getZone.
        String dayOfWeek = hasSingleTimeZone()
            ? dateTime.getDayOfWeek().getDisplayName(org.threeten.bp.format.TextStyle.SHORT, Locale.getDefault())
            : dateTime.getZone().getDisplayName(org.threeten.bp.format.TextStyle.SHORT, Locale.getDefault());

        TextView dayOfWeekView = view.findViewById(ResourceIds.dayOfWeek);
        dayOfWeekView.setText(dayOfWeek);
        ( (SwapTextView)view.findViewById(ResourceIds.dayOfWeek)).setTextColor(coloring.getAccentColor());

        TextView dayTextView = view.findViewById(ResourceIds.dayOfMonth);
        // For a date on the 7th of its month, this field shows "7".
        dayTextView.setText(String.valueOf(dateTime.getDayOfMonth()));
      }
    }

    // The item is read again because the day check above may have set it to null.
    item = getData().get(position);
    CategoryItem category;

    if (!( item instanceof CategoryItem)) {
      item = null;
    }

    category = (CategoryItem)item;
    if (category != null) {
      String name = category.getName();
      if (name != null) {
        TextView nameTextView = view.findViewById(ResourceIds.category);
        nameTextView.setText(name);
      }
    }

    return view;
  }


  /**
   * Counts distinct zone keys across all items. Non-day items and null dates share the null key,
   * so they count as one extra key. For example, two days with the same key plus one CategoryItem
   * give 2 keys, and the result is false.
   */
  private boolean hasSingleTimeZone() {
    HashSet<ZoneId> seen = new HashSet<>();
    ArrayList<AggregationValue> distinctItems = new ArrayList<>();
    for (AggregationValue item : getData()) {
      ZoneId key = null;
      if (item instanceof DayItem) {
        ZonedDateTime date = ((DayItem) item).getDate();
        if (date != null) {
          key = date.getZone();
        }
      }
      if (seen.add(key)) {
        distinctItems.add(item);
      }
    }
    // An empty list gives zero keys, so it also counts as a single zone.
    return distinctItems.size() <= 1;
  }

  @Override
  public Fragment createFragment(int position) {
    ProgramListFragment.Companion factory = ProgramListFragment.Companion;
    String viewId = this.viewId;
    String eventId = this.eventId;
    Object item = this.getData().get(position);
    if(!( item instanceof DayItem)) {
      item = null;
    }

    ZonedDateTime dayDate = null;
    DayItem dayItem = (DayItem)item;
    if(dayItem != null){
      dayDate = dayItem.getDate();
    }

      // Category items and dates that are null fall back to ZonedDateTime.now(), so the factory
      // always receives a date.
      if(dayDate == null ) {
        dayDate = ZonedDateTime.now();
      }

      ZonedDateTime date = dayDate;
      // The original item, day or category, is passed along with the resolved date.
      return (Fragment)factory.newInstance(viewId, eventId, date, this.getData().get(position));
    }


}
