package com.dravono.apps.android.ui.filter;

import com.dravono.apps.android.coreapi.fragment.EventFilter;
import com.dravono.apps.android.coreapi.type.Core_EventFilterInInput;
import com.dravono.apps.core.data.EventsRepository;
import com.dravono.apps.core.data.model.Page;
import com.dravono.apps.core.ui.base.BasePresenter;
import com.jakewharton.rxrelay3.BehaviorRelay;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.SerialDisposable;
import timber.log.Timber;

/**
 * A list that follows a filter screen's selections and search query, loaded page by page: the
 * first page on every reload, the next one when the list is scrolled near its end, and the start
 * of the list again when a first page that began later is scrolled to its top.
 *
 * @param <T> the list's items
 * @param <S> the screen's state
 * @param <F> the filter input the API takes
 */
public abstract class FilterListPresenter<T, S, F> extends BasePresenter<S> {

    /** How close to the end the list may be scrolled before the next page is requested. */
    private static final int NEXT_PAGE_THRESHOLD = 3;

    private final ViewEvents viewEvents = new ViewEvents();
    private final SerialDisposable loading = new SerialDisposable();

    private FilterCommunicator filterCommunicator;
    private String searchQuery;
    private F filterInput;

    private String initialCursor;
    private Page<T> firstPage;
    private Page<T> lastPage;
    private List<T> loadedItems = Collections.emptyList();
    private boolean isLoading;
    private boolean bookmarksObserved;

    protected abstract F buildFilterInput(List<Core_EventFilterInInput> filters);

    protected abstract List<T> mergeItems(List<? extends T> current, List<? extends T> aNew);

    protected abstract Observable<Page<T>> loadFirstPage();

    protected abstract void onItemsLoaded(List<? extends T> items);

    protected Observable<Page<T>> loadNextPage() {
        return Observable.empty();
    }

    public ViewEvents getViewEvents() {
        return viewEvents;
    }

    public FilterCommunicator getFilterCommunicator() {
        return filterCommunicator;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
        if (getEventId() != null && searchQuery != null) {
            onSearchQueryChanged(getEventId(), searchQuery);
        }
    }

    public F getFilterInput() {
        return filterInput;
    }

    /**
     * Follows the communicator's selected filters: each selection, the current one included,
     * rebuilds the input and reloads, after the caller has finished setting the list up.
     */
    public void attachFilterCommunicator(FilterCommunicator communicator) {
        filterCommunicator = communicator;
        addDisposable(communicator.getFiltersRelay().observeOn(getSchedulerProvider().getMainScheduler()).subscribe(filters -> {
            filterInput = buildFilterInput(filters);
            if (getEventId() != null) {
                onFilterInputChanged(getEventId(), filterInput);
            }
            reload();
        }));
    }

    protected String initialCursor() {
        return initialCursor;
    }

    protected String previousCursor() {
        return lastPage == null ? null : lastPage.getEndCursor();
    }

    protected boolean hasNextPage() {
        return lastPage != null && lastPage.getHasNextPage();
    }

    protected boolean shouldShowFilters() {
        return false;
    }

    protected boolean isFiltering() {
        return false;
    }

    protected void onFilterInputChanged(String eventId, F filters) {
    }

    protected void onSearchQueryChanged(String eventId, String query) {
    }

    /** Runs before each first page is requested; bookmarks are observed from the first one on. */
    protected void onFirstLoad() {
        if (!bookmarksObserved) {
            bookmarksObserved = true;
            observeBookmarks();
        }
    }

    protected void observeBookmarks() {
    }

    protected void appendLoadingItem() {
    }

    protected void prependHeader() {
    }

    /** Merges the new page into the items loaded so far and reports the list's size. */
    protected void onPageLoaded(Page<T> prev, Page<T> curr) {
        lastPage = curr;
        loadedItems = mergeItems(loadedItems, curr.getItems());
        if (filterCommunicator != null) {
            filterCommunicator.getResultsCountRelay().accept(curr.getTotalCount());
        }
        onItemsLoaded(loadedItems);
        // A list that starts at its first item shows its header above it.
        if (firstPage != null && !firstPage.getHasPreviousPage()) {
            prependHeader();
        }
    }

    protected void onLoadError(Throwable throwable) {
        onNextPageError(throwable);
    }

    protected void onNextPageError(Throwable throwable) {
        Timber.e(throwable);
    }

    protected void onPageScrolled(int firstVisibleItem, int lastVisibleItem) {
    }

    /** Drops what is loaded and loads the first page again. */
    public void reload() {
        initialCursor = null;
        loadFirst();
    }

    private void loadFirst() {
        onFirstLoad();
        isLoading = true;
        loading.set(loadFirstPage()
                .subscribeOn(getSchedulerProvider().getIoScheduler())
                .observeOn(getSchedulerProvider().getMainScheduler())
                .subscribe(page -> {
                    isLoading = false;
                    Page<T> previous = Page.Companion.of(Collections.<T>emptyList());
                    loadedItems = Collections.emptyList();
                    firstPage = page;
                    onPageLoaded(previous, page);
                }, throwable -> {
                    isLoading = false;
                    onLoadError(throwable);
                }));
    }

    /** Called by the list as it scrolls; near the end, the next page is requested. */
    public void onScrolled(int firstVisibleItem, int lastVisibleItem) {
        onPageScrolled(firstVisibleItem, lastVisibleItem);
        if (!isLoading && !isFiltering() && hasNextPage()
                && lastVisibleItem >= loadedItems.size() - NEXT_PAGE_THRESHOLD) {
            isLoading = true;
            appendLoadingItem();
            Page<T> previous = lastPage;
            loading.set(loadNextPage()
                    .subscribeOn(getSchedulerProvider().getIoScheduler())
                    .observeOn(getSchedulerProvider().getMainScheduler())
                    .subscribe(page -> {
                        isLoading = false;
                        onPageLoaded(previous, page);
                    }, throwable -> {
                        isLoading = false;
                        onNextPageError(throwable);
                    }));
        }
    }

    /** A first page that began after the start of the list is loaded again from its start. */
    public void onScrolledToTop() {
        if (!isLoading && firstPage != null && firstPage.getHasPreviousPage()) {
            initialCursor = firstPage.getStartCursor();
            prependHeader();
            loadFirst();
        }
    }

    @Override
    protected void onCleared() {
        loading.dispose();
        super.onCleared();
    }

    /** What the presenter tells its filter screen besides the state. */
    public static final class ViewEvents {
        private final BehaviorRelay<Collection<EventFilter>> filtersRelay = BehaviorRelay.create();
        private final BehaviorRelay<Integer> positionRelay = BehaviorRelay.create();

        public BehaviorRelay<Collection<EventFilter>> getFiltersRelay() {
            return filtersRelay;
        }

        public BehaviorRelay<Integer> getPositionRelay() {
            return positionRelay;
        }
    }
}
