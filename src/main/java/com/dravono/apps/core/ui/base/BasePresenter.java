package com.dravono.apps.core.ui.base;

import androidx.lifecycle.ViewModel;

import com.jakewharton.rxrelay3.BehaviorRelay;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * A screen's presenter: holds its state, starting at getInitialState, and the subscriptions it
 * makes, which end with it.
 */
public abstract class BasePresenter<S> extends ViewModel {

    @Inject
    private SchedulerProvider schedulerProvider;

    @Inject
    private ErrorHandler errorHandler;

    private final CompositeDisposable disposables = new CompositeDisposable();

    private BehaviorRelay<S> stateRelay;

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
        stateRelay().accept(state);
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

    @Override
    protected void onCleared() {
        disposables.clear();
    }
}
