/*
 * Wraps the API's chat details query in an Observable.
 */
package com.dravono.apps.core.data

import com.dravono.apps.core.data.graphql.model.ChatDetailsQueryData
import com.dravono.apps.core.data.remote.CoreApi
import io.reactivex.rxjava3.core.Observable

/** Chat channels, from the event API. */
class ChatsRepository(private val api: CoreApi) {

    /**
     * The blocking API call runs only on subscribe, once per subscriber; any exception it throws
     * reaches subscribers as onError.
     */
    fun getChatDetails(accountId: String, channelId: String): Observable<ChatDetailsQueryData> =
        Observable.fromCallable { api.chatDetails(accountId, channelId) }
}
