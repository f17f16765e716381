/*
 * Loads and holds the program's navigation list for one event view. initialize must run first,
 * because it sets the event id, view id and filter communicator that loadFirstPage and the filter
 * hooks read. loadFirstPage queries EventsRepository once and, as side effects, publishes the
 * event title and the available filters. It then maps the navigation aggregations into DayItem and
 * CategoryItem values and records their summed size in selectedPosition, which onPageLoaded pushes
 * to the position relay. mergeItems combines later pages, and each result or error becomes a new
 * BaseListAdapter state.
 */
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
import com.dravono.apps.core.data.model.Page;
import com.dravono.apps.core.data.model.general.AggregationValue;
import com.dravono.apps.core.data.model.general.CategoryItem;
import com.dravono.apps.core.data.model.general.DayItem;
import com.dravono.apps.core.data.model.general.EmptyItem;
import com.dravono.apps.core.ui.base.BasePresenter;
import com.dravono.apps.core.ui.base.list.BaseListAdapter;

import lib.shared.core.analytics.Analytics;
import shared.app.android.base.date.DateUtils;
import shared.app.android.base.utils.TextUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kotlin.sequences.SequencesKt;
import kotlin.collections.CollectionsKt;

public final class ProgramListPresenter extends FilterListPresenter<AggregationValue, BaseListAdapter<AggregationValue>, Core_EventPlanningListViewFilterInput> {

  private final Analytics analytics;

  private final BaseListAdapter<AggregationValue> initialState = new BaseListAdapter<>();
  private String viewId;
  private boolean filtersEnabled;

  /**
   * Starts empty and is replaced by the event config title each time the first page is fetched.
   */
  private String eventTitle = "";

  /**
   * Holds the filter values already sent to analytics. The list only grows, so each value is
   * tracked at most once per presenter, even if it is deselected and chosen again.
   */
  private final List<String> trackedValues;
  /**
   * Holds the sum of the navigation aggregation sizes from the latest fetch, or 0 when navigation
   * is null.
   */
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

  public void initialize(String viewId, String eventId, FilterCommunicator communicator) {
    setEventId(eventId);

    this.viewId = viewId;
    attachFilterCommunicator(communicator);
  }

  @Override protected boolean shouldShowFilters() {
    return filtersEnabled;
  }

  @Override public BaseListAdapter<AggregationValue> getInitialState() {
    return initialState;
  }

  @Override protected Core_EventPlanningListViewFilterInput buildFilterInput(
      List<Core_EventFilterInInput> filters) {
    return new Core_EventPlanningListViewFilterInput(
        com.apollographql.apollo.api.Input.Companion.optional(filters));
  }

  @Override protected void onFilterInputChanged(final String eventId,
      Core_EventPlanningListViewFilterInput filters) {
    // The optional input's value can be null when no must-filters are set, and in that case
    // nothing is tracked.
    List<Core_EventFilterInInput> mustFilters = (List<Core_EventFilterInInput>) filters.getMustEventFiltersIn().value;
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
      List<? extends AggregationValue> newItems) {
    // The first pass keeps only the day items of current, and the second pass does the same for
    // newItems.
    Iterable<? extends AggregationValue> dayItems =
        (Iterable<? extends AggregationValue>) new ArrayList();
    for (AggregationValue item : current) {
      if (item instanceof DayItem) {
        ((Collection<AggregationValue>) dayItems).add(item);
      }
    }
    Iterable<? extends AggregationValue> newDayItems = (Iterable<? extends AggregationValue>) new ArrayList();
    for (AggregationValue item : newItems) {
      if (item instanceof DayItem) {
        ((Collection<AggregationValue>) newDayItems).add(item);
      }
    }

    // Day items from both lists are combined and ordered by date; otherwise the new items are appended
    if (!((Collection<AggregationValue>) dayItems).isEmpty()) {
      // Category items from either list, and days with a null date, are dropped here. For example,
      // current [d2] and new [d1, category] give [d1, d2] when d1 is earlier than d2.
      return SequencesKt.toList(SequencesKt.sortedWith(SequencesKt
              .filter(SequencesKt.plus(CollectionsKt.asSequence((Iterable<AggregationValue>) dayItems), newDayItems),
                  item -> ((DayItem) item).getDate() != null),
          (first, second) -> ((DayItem) first).getDate().compareTo(((DayItem) second).getDate())));
    } else {
      // With no day items in current, EmptyItem placeholders are dropped from it before newItems is
      // appended, so a placeholder never sits in front of real items.
      return SequencesKt.toList(SequencesKt.plus(SequencesKt.filter(CollectionsKt.asSequence(current), item -> !(item instanceof EmptyItem)), newItems));
    }
  }

  public void setEventTitle(String eventTitle) {
    this.eventTitle = eventTitle;
  }

  @Override protected void onPageLoaded(Page<AggregationValue> prev, Page<AggregationValue> curr) {
    super.onPageLoaded(prev, curr);
    // Runs after the base handling, so observers receive the sum that the latest fetch computed.
    getViewEvents().getPositionRelay().accept(selectedPosition);
  }

  @Override public void onPageScrolled(int start, int count) {
    // NO-OP
  }

  @Override public Observable<Page<AggregationValue>> loadFirstPage() {
    EventsRepository eventsRepository = getEventsRepository();
    String viewId1 = viewId;
    String eventId = getEventId();
    // Throws NullPointerException if initialize was not called with a non-null event id.
    Objects.requireNonNull(eventId);
    String search = getSearchQuery();

    return eventsRepository.getProgramListInfo(viewId1, eventId, search, getFilterInput()).doOnNext(new Consumer<ProgramListInfoQuery.Data>() {
      @Override
      public final void accept(ProgramListInfoQuery.Data data) {
        ProgramListPresenter.this.setEventTitle(data.getEventConfig().getTitle());

        Iterable filters = (Iterable) data.getData().getFilters();
        // The initial capacity is the filter count when filters is a collection, and 10 otherwise.
        Collection<EventFilter> eventFilters = new ArrayList(CollectionsKt.collectionSizeOrDefault(filters, 10));
        for (ProgramListInfoQuery.Filter eventFilter : (Iterable<ProgramListInfoQuery.Filter>) filters) {
          eventFilters.add(eventFilter.getFragments().getEventFilter());
        }

        ((com.jakewharton.rxrelay3.BehaviorRelay) ProgramListPresenter.this.getViewEvents().getFiltersRelay()).accept((Collection<EventFilter>) eventFilters);
      }
    }).map(new Function<ProgramListInfoQuery.Data, Page<AggregationValue>>() {

      @Override
      public final Page<AggregationValue> apply(ProgramListInfoQuery.Data data) {
        Iterable<ProgramListInfoQuery.Navigation> navigation = data.getData().getNavigation();
        int totalSize;
        if (navigation != null) {
          Collection<Integer> sizes = new ArrayList(CollectionsKt.collectionSizeOrDefault(navigation, 10));

          for (ProgramListInfoQuery.Navigation navigation2 : navigation) {
            sizes.add(navigation2.getFragments().getAggregation().getSize());
          }
          // For aggregations of sizes 3 and 5, totalSize is 8.
          totalSize = CollectionsKt.sumOfInt(sizes);
        } else {
          totalSize = 0;
        }
        ProgramListPresenter.this.selectedPosition = totalSize;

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
            // A date value takes precedence over a text value, and an entry with neither produces
            // no item and is skipped.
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
          // Only a null navigation yields the EmptyItem placeholder; an empty navigation list
          // yields an empty page.
          items = CollectionsKt.listOf(EmptyItem.INSTANCE);
        }

        return Page.Companion.of(items);
      }
    });
  }

  @Override protected void onItemsLoaded(List<? extends AggregationValue> items) {
    updateState(new BaseListAdapter<>(items));
  }

  @Override protected void onFirstLoad() {
    super.onFirstLoad();
    String eventId = getEventId();
    Objects.requireNonNull(eventId);
    Event event = getEventsRepository().getEvent(eventId);
    List tabs;
    List visitTabs;
    // An event missing from the repository, an event with no tabs, or tabs that map to null each
    // leave myVisitsConfig null.
    if (event != null && (tabs = event.getTabs()) != null && (visitTabs = TextUtils.mapTabs(tabs)) != null) {
      myVisitsConfig = new MyVisitsConfig(visitTabs);
    } else {
      myVisitsConfig = (MyVisitsConfig) null;
    }

    // After the visits config is resolved, publishes an empty list built with the flag set to
    // true.
    updateState(new BaseListAdapter<>(CollectionsKt.<AggregationValue>emptyList(), true));
  }

  @Override protected void onLoadError(Throwable throwable) {
    timber.log.Timber.d(throwable, "Error fetching members next page", new Object[0]);
    String errorMessage = getErrorHandler().getMessage(throwable);
    // Keeps the items already shown and adds the message from the error handler, so a failed page
    // does not clear the list.
    updateState(new BaseListAdapter<>(getState().getItems(), false, errorMessage));
  }

  @Override protected void onSearchQueryChanged(String eventId, String query) {
  }
}
