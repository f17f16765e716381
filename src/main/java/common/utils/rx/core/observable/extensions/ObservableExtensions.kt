package common.utils.rx.core.observable.extensions

import io.reactivex.rxjava3.core.Observable

/** The value as a one-item Observable; null gives an empty one. */
fun <T : Any> T?.asObservable(): Observable<T> = if (this == null) Observable.empty() else Observable.just(this)
