package com.dravono.apps.core.ui.base;

import androidx.lifecycle.ViewModel;

import com.dravono.apps.core.data.EventsRepository;
import com.dravono.apps.data.AppState;
import com.jakewharton.rxrelay3.BehaviorRelay;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * A screen's presenter: holds its state, starting at getInitialState, the subscriptions it makes,
 * which end with it, and the id of the event the screen shows a part of.
 */
public abstract class BasePresenter<S> extends ViewModel {

    @Inject
    private SchedulerProvider schedulerProvider;

    @Inject
    private ErrorHandler errorHandler;

    @Inject
    private EventsRepository eventsRepository;

    private String eventId;

    private final CompositeDisposable disposables = new CompositeDisposable();

    private BehaviorRelay<S> stateRelay;

    private boolean viewAttached;

    public abstract S getInitialState();

    private BehaviorRelay<S> stateRelay() {
        if (stateRelay == null) {
            stateRelay = BehaviorRelay.createDefault(getInitialState());
        }
        return stateRelay;
    }

    public S getState() {
        return stateRelay().getValue();
    }

    public Observable<S> observeState() {
        return stateRelay();
    }

    public void updateState(S state) {
        updateState(state, null);
    }

    public void updateState(S state, Throwable error) {
        if (error != null) {
            Timber.e(error);
        }
        if (isFrozen()) {
            return;
        }
        stateRelay().accept(state);
    }

    /** The screen showing this presenter's state is there (onAttach) or gone (onDetach). */
    public void onAttach() {
        viewAttached = true;
    }

    public void onDetach() {
        viewAttached = false;
    }

    public boolean isViewAttached() {
        return viewAttached;
    }

    /** A frozen presenter keeps its state: updateState changes nothing while this is true. */
    protected boolean isFrozen() {
        return false;
    }

    /** The app's data changed from previous to current; a presenter whose screen depends on it reacts here. */
    public void onDataChanged(AppState previous, AppState current) {
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public SchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }

    public ErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public EventsRepository getEventsRepository() {
        return eventsRepository;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
        onEventIdChanged(eventId);
    }

    /** Called each time the event id is set. */
    protected void onEventIdChanged(String eventId) {
    }

    @Override
    protected void onCleared() {
        disposables.clear();
    }
}
