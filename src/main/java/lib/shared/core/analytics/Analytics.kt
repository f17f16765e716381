package lib.shared.core.analytics

import timber.log.Timber

/** The events the app reports about its use. No analytics service is wired in: they are logged. */
open class Analytics {
    open fun trackFilterSelected(eventId: String, viewId: String, value: String) {
        Timber.i("filter selected: event %s, view %s, value %s", eventId, viewId, value)
    }

    /** A view of the event's home (program, exhibitors, map...) was opened. */
    open fun trackEventView(eventId: String, viewName: String) {
        Timber.i("event view opened: event %s, view %s", eventId, viewName)
    }

    /** A session's details page came into view. */
    open fun trackProgramView(eventId: String, programId: String) {
        Timber.i("program viewed: event %s, program %s", eventId, programId)
    }

    /** A session's details page left view after [seconds]. */
    open fun trackProgramViewDuration(eventId: String, programId: String, seconds: Long) {
        Timber.i("program view duration: event %s, program %s, %d s", eventId, programId, seconds)
    }
}
