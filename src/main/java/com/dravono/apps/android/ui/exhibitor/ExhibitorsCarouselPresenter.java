/*
 * Loads the carousel's exhibitor list from a factory on the io scheduler and posts it as state on
 * the main scheduler. The started flag makes load run once per presenter. A failure becomes an
 * empty state, with its flag false, that carries the error's message.
 */
package com.dravono.apps.android.ui.exhibitor;

import com.dravono.apps.android.ui.exhibitor.details.ExhibitorListItem;
import com.dravono.apps.core.data.EventsRepository;
import com.dravono.apps.core.ui.base.BasePresenter;
import com.dravono.apps.core.ui.base.list.BaseListAdapter;

import java.util.Collections;

/** The carousel's exhibitors, from its factory, loaded once. */
public final class ExhibitorsCarouselPresenter extends BasePresenter<BaseListAdapter<ExhibitorListItem>> {

    private final EventsRepository eventsRepository;
    private boolean started;

    public ExhibitorsCarouselPresenter(EventsRepository eventsRepository) {
        this.eventsRepository = eventsRepository;
    }

    @Override
    public BaseListAdapter<ExhibitorListItem> getInitialState() {
        // Empty with the flag true; each state posted by load passes false.
        return new BaseListAdapter<>(Collections.<ExhibitorListItem>emptyList(), true);
    }

    public void load(ExhibitorFragmentFactory factory) {
        // A second call returns here even with another factory, so the first factory's list stays.
        if (started) {
            return;
        }
        started = true;
        // factory.load emits one list holding all items, so the carousel gets a single state
        // rather than one state per exhibitor.
        addDisposable(factory.load(eventsRepository)
                .subscribeOn(getSchedulerProvider().getIoScheduler())
                .observeOn(getSchedulerProvider().getMainScheduler())
                .subscribe(items -> updateState(new BaseListAdapter<>(items, false)),
                        error -> updateState(new BaseListAdapter<>(Collections.<ExhibitorListItem>emptyList(), false,
                                getErrorHandler().getMessage(error)), error)));
    }
}
