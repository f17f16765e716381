package com.dravono.apps.data

import com.dravono.apps.core.data.remote.CoreApi

/** Whether someone is signed in: the event API answers with their account. */
open class AppStateManager(private val api: CoreApi) {
    open fun isLoggedIn(): Boolean = api.currentAccountId() != null
}
