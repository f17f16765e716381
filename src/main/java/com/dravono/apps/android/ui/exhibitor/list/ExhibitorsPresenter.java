/*
 * Loads an event's exhibitors from the repository once, off the main scheduler, and posts the list
 * as state on the main scheduler. A failure posts an empty list with the error's message instead.
 */
package com.dravono.apps.android.ui.exhibitor.list;

import com.dravono.apps.core.data.EventsRepository;
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem;
import com.dravono.apps.core.ui.base.BasePresenter;
import com.dravono.apps.core.ui.base.list.BaseListAdapter;

import java.util.Collections;

/** An event's exhibitors, loaded once. */
public final class ExhibitorsPresenter extends BasePresenter<BaseListAdapter<ExhibitorItem>> {

    private final EventsRepository eventsRepository;
    private boolean started;

    public ExhibitorsPresenter(EventsRepository eventsRepository) {
        this.eventsRepository = eventsRepository;
    }

    @Override
    public BaseListAdapter<ExhibitorItem> getInitialState() {
        return new BaseListAdapter<>(Collections.<ExhibitorItem>emptyList(), true);
    }

    public void load(String eventId) {
        // Later calls return here even with another eventId, so the first event's list stays.
        if (started) {
            return;
        }
        started = true;
        // Each emission replaces the whole state, so if getExhibitors emits again, the list is
        // updated.
        addDisposable(eventsRepository.getExhibitors(eventId)
                .subscribeOn(getSchedulerProvider().getIoScheduler())
                .observeOn(getSchedulerProvider().getMainScheduler())
                .subscribe(exhibitors -> updateState(new BaseListAdapter<>(exhibitors, false)),
                        error -> updateState(new BaseListAdapter<>(Collections.<ExhibitorItem>emptyList(), false,
                                getErrorHandler().getMessage(error)), error)));
    }
}
