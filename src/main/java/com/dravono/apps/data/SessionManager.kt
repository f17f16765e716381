package com.dravono.apps.data

/** The app's session: a guest is someone not signed in. */
open class SessionManager(private val appStateManager: AppStateManager) {
    open val isInGuestMode: Boolean
        get() = !appStateManager.isLoggedIn()
}
