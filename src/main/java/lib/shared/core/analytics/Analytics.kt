package lib.shared.core.analytics

import timber.log.Timber

/** The events the app reports about its use. No analytics service is wired in: they are logged. */
open class Analytics {
    open fun trackFilterSelected(eventId: String, viewId: String, value: String) {
        Timber.i("filter selected: event %s, view %s, value %s", eventId, viewId, value)
    }
}
