package com.dravono.apps.core.ui.base

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler
import java.util.concurrent.TimeUnit

/**
 * Shows [state] after [delayMs] on [delayScheduler], unless another state has been set by then (so
 * a loading placeholder never flashes before a quick answer).
 */
fun <S> BasePresenter<S>.updateStateDelayed(state: S, delayMs: Long, delayScheduler: Scheduler) {
    val current = this.state
    addDisposable(
        Completable.timer(delayMs, TimeUnit.MILLISECONDS, delayScheduler).subscribe {
            if (this.state === current) {
                updateState(state)
            }
        }
    )
}
