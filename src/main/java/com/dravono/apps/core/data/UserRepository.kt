package com.dravono.apps.core.data

import com.dravono.apps.core.data.db.room.entity.connection.ConnectionStatusEntity
import io.reactivex.rxjava3.core.Observable

/** The signed-in user's relations with the event's people. */
open class UserRepository {

    /**
     * (person id, the user's stored connection with them) after each change. This app has no
     * screen that connects with people, so none is ever emitted.
     */
    open fun personStatusUpdates(): Observable<Pair<String, ConnectionStatusEntity?>> = Observable.never()
}
