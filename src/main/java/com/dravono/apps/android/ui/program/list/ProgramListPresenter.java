package com.dravono.apps.android.ui.program.list;

import com.dravono.apps.android.coreapi.ProgramListInfoQuery;
import com.dravono.apps.android.coreapi.fragment.Aggregation;
import com.dravono.apps.android.coreapi.fragment.EventFilter;
import com.dravono.apps.android.coreapi.type.Core_EventFilterInInput;
import com.dravono.apps.android.coreapi.type.Core_EventPlanningListViewFilterInput;
import com.dravono.apps.android.ui.filter.FilterCommunicator;
import com.dravono.apps.android.ui.filter.FilterListPresenter;
import com.dravono.apps.android.ui.myvisit.MyVisitsConfig;
import com.dravono.apps.core.data.EventsRepository;
import com.dravono.apps.core.data.db.room.model.event.Event;
import com.dravono.apps.core.data.model.PageData;
import com.dravono.apps.core.data.model.general.AggregationValue;
import com.dravono.apps.core.data.model.general.CategoryItem;
import com.dravono.apps.core.data.model.general.DayItem;
import com.dravono.apps.core.data.model.general.EmptyItem;
import com.dravono.apps.core.ui.base.BasePresenter;
import com.dravono.apps.core.ui.base.list.BaseListAdapter;

import lib.shared.core.analytics.Analytics;
import lib.shared.core.util.date.DateUtils;
import lib.shared.core.util.extensions.TextUtils;

import i.e.a.b.o_2;
import i.e.a.f.e_2;
import i.e.a.f.g_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import l.h0.m_2;
import l.x.n_2;

public final class ProgramListPresenter extends FilterListPresenter<AggregationValue, BaseListAdapter<AggregationValue>, Core_EventPlanningListViewFilterInput> {

  private final Analytics analytics;

  private final BaseListAdapter<AggregationValue> initialState = new BaseListAdapter<>(null, false, null, 7, null);
  private String viewId;
  private boolean filtersEnabled;

  private String eventTitle = "";

  private final List<String> trackedValues;
  private int selectedPosition;
  private MyVisitsConfig myVisitsConfig;

  public ProgramListPresenter(Analytics analytics) {
    this.analytics = analytics;
    trackedValues = new ArrayList<>();
  }

  public MyVisitsConfig getMyVisitsConfig() {
    return myVisitsConfig;
  }

  public String getEventTitle() {
    return eventTitle;
  }

  /**
   * Must run before loading, because loadProgramList and onFirstLoad both require a non-null event
   * id.
   */
  public void initialize(String viewId, String eventId, FilterCommunicator communicator) {
    setEventId(eventId);

    this.viewId = viewId;
    setCommunicator(communicator);
  }

  @Override protected boolean shouldShowFilters() {
    return filtersEnabled;
  }

  @Override public BaseListAdapter<AggregationValue> getInitialState() {
    return initialState;
  }

  @Override protected Core_EventPlanningListViewFilterInput buildFilterInput(
      List<Core_EventFilterInInput> filters) {
    return new Core_EventPlanningListViewFilterInput(null, null, null, null, null, null, null, null,
        g.a.a.i.i_2.c.c(filters), null, 767, null);
  }

  /**
   * Each filter value is reported at most once per presenter instance. trackedValues is private
   * and never cleared here, so a value that is deselected and later selected again is not reported
   * a second time.
   */
  @Override protected void trackFilterSelections(final String eventId,
      Core_EventPlanningListViewFilterInput filters) {
    List<Core_EventFilterInInput> mustFilters = (List<Core_EventFilterInInput>) filters.getMustEventFiltersIn().a;
    if (mustFilters != null) {
      for (Core_EventFilterInInput inputFilter : mustFilters) {
        for (final String value : inputFilter.getValues()) {
          if (!trackedValues.contains(value)) {
            trackedValues.add(value);
            analytics.trackFilterSelected(eventId, viewId, value);
          }
        }
      }
    }
  }

  @Override protected List<AggregationValue> mergeItems(List<? extends AggregationValue> current,
      List<? extends AggregationValue> aNew) {
    // Only DayItem entries are collected from both lists. In the day branch below, any non-day
    // items in either list are discarded.
    Iterable<? extends AggregationValue> dayItems =
        (Iterable<? extends AggregationValue>) new ArrayList();
    for (AggregationValue item : current) {
      if (item instanceof DayItem) {
        ((Collection<AggregationValue>) dayItems).add(item);
      }
    }
    Iterable<? extends AggregationValue> newDayItems = (Iterable<? extends AggregationValue>) new ArrayList();
    for (AggregationValue item : aNew) {
      if (item instanceof DayItem) {
        ((Collection<AggregationValue>) newDayItems).add(item);
      }
    }

    // Day items from both lists are combined and ordered by date; otherwise the new items are appended
    if (!((Collection<AggregationValue>) dayItems).isEmpty()) {
      // Items whose date is null are filtered out before sorting, because the comparator calls
      // compareTo on the date and would throw on a null.
      return m_2.C(m_2.z(m_2
              .l(m_2.v(n_2.G((Iterable<AggregationValue>) dayItems), newDayItems),
                  item -> ((DayItem) item).getDate() != null),
          (first, second) -> ((DayItem) first).getDate().compareTo(((DayItem) second).getDate())));
    } else {
      // With no day items in current, EmptyItem placeholders are dropped from it before aNew is
      // appended, so a placeholder never sits in front of real items.
      return m_2.C(m_2.v(m_2.l(n_2.G(current), item -> !(item instanceof EmptyItem)), aNew));
    }
  }

  public void setEventTitle(String eventTitle) {
    this.eventTitle = eventTitle;
  }

  @Override protected void onDataChanged(PageData<AggregationValue> prev, PageData<AggregationValue> curr) {
    super.onDataChanged(prev, curr);
    // Re-emits the stored position after every data change, so the view re-applies it even when
    // the value is unchanged.
    getViewEvents().getPositionRelay().e(selectedPosition);
  }

  /**
   * Range change notifications are deliberately ignored for this list.
   */
  @Override public void onItemRangeChanged(int start, int count) {
    // NO-OP
  }

  @Override public o_2<PageData<AggregationValue>> loadProgramList() {
    EventsRepository eventsRepository = getEventsRepository();
    String viewId1 = viewId;
    String eventId = getEventId();
    // Throws if initialize has not set an event id yet.
    Objects.requireNonNull(eventId);
    String search = getSearchQuery();

    // The first stage only has side effects. It stores the event title and pushes the filter list
    // to the view before the data is mapped to page items.
    return eventsRepository.getProgramListInfo(viewId1, eventId, search, getFilterInput()).x(new e_2<ProgramListInfoQuery.Data>() {
      @Override
      public final void e(ProgramListInfoQuery.Data data) {
        ProgramListPresenter.this.setEventTitle(data.getEventConfig().getTitle());

        Iterable filters = (Iterable) data.getData().getFilters();
        Collection<EventFilter> eventFilters = new ArrayList(n_2.p(filters, 10));
        for (ProgramListInfoQuery.Filter eventFilter : (Iterable<ProgramListInfoQuery.Filter>) filters) {
          eventFilters.add(eventFilter.getFragments().getEventFilter());
        }

        ((g.h.b.b) ProgramListPresenter.this.getViewEvents().getFiltersRelay()).e((Collection<EventFilter>) eventFilters);
      }
    }).X(new g_2<ProgramListInfoQuery.Data, PageData<AggregationValue>>() {

      @Override
      public final PageData<AggregationValue> apply(ProgramListInfoQuery.Data data) {
        Iterable<ProgramListInfoQuery.Navigation> navigation = data.getData().getNavigation();
        int max;
        // When navigation is null, the position falls back to 0.
        if (navigation != null) {
          Collection<Integer> maxList = new ArrayList(n_2.p(navigation, 10));

          for (ProgramListInfoQuery.Navigation navigation2 : navigation) {
            maxList.add(navigation2.getFragments().getAggregation().getSize());
          }
          max = n_2.j0(maxList);
        } else {
          max = 0;
        }
        ProgramListPresenter.this.selectedPosition = max;

        List<AggregationValue> items;
        Iterable<ProgramListInfoQuery.Navigation> navigationItems = data.getData().getNavigation();
        if (navigationItems != null) {
          List list = new ArrayList();

          for (ProgramListInfoQuery.Navigation navigation2 : navigationItems) {
            String id = navigation2.getFragments().getAggregation().getAggregationId();

            Aggregation.AsCore_AggregationDateValue dateValue =
                navigation2.getFragments().getAggregation().getValue().getAsCore_AggregationDateValue();

            String date;
            AggregationValue item;
            // A date value takes precedence over a text value. An entry with neither is dropped,
            // so a non-null navigation can still give an empty list.
            if (dateValue != null && (date = dateValue.getDate()) != null) {
              item = new DayItem(id,
                  DateUtils.parseDate(date));
            } else {
              Aggregation.AsCore_AggregationTextValue textValue = navigation2.getFragments().getAggregation().getValue().getAsCore_AggregationTextValue();

              String text;
              if (textValue != null && (text = textValue.getText()) != null) {
                item = new CategoryItem(id, text);
              } else {
                item = null;
              }
            }

            if (item != null) {
              list.add(item);
            }
          }

          items = list;

        } else {
          // Only a null navigation produces the single EmptyItem placeholder.
          items = n_2.b(EmptyItem.INSTANCE);
        }

        return PageData.Companion.of(items);
      }
    });
  }

  @Override protected void showItems(List<? extends AggregationValue> items) {
    BasePresenter.updateState(this, new BaseListAdapter<>(items, false, null, 6, null), null, 2, null);
  }

  @Override protected void onFirstLoad() {
    super.onFirstLoad();
    String eventId = getEventId();
    Objects.requireNonNull(eventId);
    Event event = getEventsRepository().getEvent(eventId);
    List tabs;
    List visitTabs;
    // myVisitsConfig stays null when the event is not cached, has no tabs, or the tab mapping
    // returns null.
    if (event != null && (tabs = event.getTabs()) != null && (visitTabs = TextUtils.mapTabs(tabs)) != null) {
      myVisitsConfig = new MyVisitsConfig(visitTabs);
    } else {
      myVisitsConfig = (MyVisitsConfig) null;
    }

    // The state is replaced before the first page arrives, so it shows no items.
    BasePresenter.updateState(this, new BaseListAdapter<>(null, true, null, 5, null), null, 2, null);
  }

  @Override protected void onLoadError(Throwable throwable) {
    t.a.a.d(throwable, "Error fetching members next page", new Object[0]);
    String errorMessage = getErrorHandler().getMessage(throwable);
    // On error, the items already shown are kept and only the message is attached.
    BasePresenter.updateState(this, new BaseListAdapter<>(((BaseListAdapter<AggregationValue>) getState()).getItems(), false, errorMessage), null, 2, null);
  }

  @Override protected void onQueryChanged(String eventId, String query) {
  }
}
