package com.dravono.apps.core.ui.base.list;

import com.dravono.apps.core.data.EventsRepository;
import com.dravono.apps.core.data.model.PageRequest;
import com.dravono.apps.core.data.model.Resource;
import com.dravono.apps.core.ui.base.BasePresenter;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.SerialDisposable;
import kotlin.collections.CollectionsKt;

/**
 * A list loaded page by page from getSource. The first page loads on load(eventId), or else when
 * the screen first observes the state; the next one when the list is scrolled near the end of its
 * rows while hasMorePages. showLoadingItems runs before each page; a loaded page is merged into the
 * rows shown (mergeItems; a first page replaces them) and handed to onItemsLoaded, a failed one to
 * onLoadError.
 *
 * @param <T> the list's items
 * @param <S> the screen's state
 */
public abstract class BaseListPresenter<T, S extends BaseListAdapter<T>> extends BasePresenter<S> {

    private static final int PAGE_SIZE = 10;

    /** How close to the end the list may be scrolled before the next page is requested. */
    private static final int NEXT_PAGE_THRESHOLD = 3;

    @Inject
    private EventsRepository eventsRepository;

    private final SerialDisposable loading = new SerialDisposable();
    private String eventId;
    private PageRequest pageRequest = new PageRequest(PAGE_SIZE, null);
    private String nextCursor;
    private boolean created;
    private boolean started;
    private boolean isLoading;

    /** The page that getPageRequest names. */
    public abstract Observable<Resource<T>> getSource();

    protected abstract void onItemsLoaded(List<? extends T> items);

    protected abstract void onLoadError(Throwable throwable);

    /** The list now shows the rows from first to last. */
    public abstract void onScrolled(int firstVisibleItemPos, int lastVisibleItemPos);

    /** Runs once, before the first page is requested. */
    public void onCreate() {
    }

    /** Runs before each page is requested. */
    protected void showLoadingItems() {
    }

    /** The rows after a next page: by default the current ones followed by the page's. */
    protected List<T> mergeItems(List<? extends T> current, List<? extends T> aNew) {
        return CollectionsKt.plus(current, aNew);
    }

    public boolean hasMorePages() {
        return nextCursor != null;
    }

    /** Whether the page being loaded (or last loaded) is a next page rather than a first one. */
    public final boolean isLoadingMore() {
        return pageRequest.getCursor() != null;
    }

    public final PageRequest getPageRequest() {
        return pageRequest;
    }

    public EventsRepository getEventsRepository() {
        return eventsRepository;
    }

    public String getEventId() {
        return eventId;
    }

    /** Loads the event's first page again, in place of the rows shown. */
    public void load(String eventId) {
        this.eventId = eventId;
        loadPage(new PageRequest(PAGE_SIZE, null));
    }

    @Override
    public Observable<S> observeState() {
        if (!started) {
            loadPage(new PageRequest(PAGE_SIZE, null));
        }
        return super.observeState();
    }

    /** Called by the list as it scrolls; near the end of the rows, the next page is requested. */
    public final void onListScrolled(int firstVisibleItemPos, int lastVisibleItemPos) {
        onScrolled(firstVisibleItemPos, lastVisibleItemPos);
        if (!isLoading && hasMorePages()
                && lastVisibleItemPos >= getState().getItems().size() - NEXT_PAGE_THRESHOLD) {
            loadPage(new PageRequest(PAGE_SIZE, nextCursor));
        }
    }

    private void loadPage(PageRequest request) {
        if (!created) {
            created = true;
            onCreate();
        }
        started = true;
        isLoading = true;
        pageRequest = request;
        showLoadingItems();
        loading.set(getSource()
                .subscribeOn(getSchedulerProvider().getIoScheduler())
                .observeOn(getSchedulerProvider().getMainScheduler())
                .subscribe(resource -> {
                    isLoading = false;
                    nextCursor = resource.getNextCursor();
                    List<T> current = request.getCursor() == null ? Collections.<T>emptyList() : getState().getItems();
                    onItemsLoaded(mergeItems(current, resource.getItems()));
                }, throwable -> {
                    isLoading = false;
                    onLoadError(throwable);
                }));
    }

    @Override
    protected void onCleared() {
        loading.dispose();
        super.onCleared();
    }
}
