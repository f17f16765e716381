package shared.common.core.app.time

import org.threeten.bp.ZonedDateTime

/** The current time, from the device clock. */
open class DateProvider {
    open fun now(): ZonedDateTime = ZonedDateTime.now()
}
