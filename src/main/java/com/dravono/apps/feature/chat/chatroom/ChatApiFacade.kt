package com.dravono.apps.feature.chat.chatroom

import com.dravono.apps.core.data.remote.CoreApi

/** The chat's side of the event API: the account its queries are made for. */
class ChatApiFacade(private val api: CoreApi) {

    /** The signed-in account; null when nobody is signed in. */
    val currentAccount: Account?
        get() = api.currentAccountId()?.let { Account(it) }

    data class Account(val id: String)
}
