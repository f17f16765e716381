package com.dravono.apps.core.ui.base

/** The presenter of a screen that shows a part of an event (its home, a session, a chat channel). */
interface EventScreenContract {

    /** Loads the screen's data again (pull to refresh). */
    fun refresh() {}

    /** Whether the screen can be refreshed now. */
    fun isEnabled(): Boolean = true

    /** Whether the screen's data is being loaded. */
    fun isLoading(): Boolean = false
}
