package shared.app.android.base.date

import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

object DateUtils {

    /** Parses an ISO offset date-time such as 2026-03-10T09:00:00+04:00. */
    @JvmStatic
    fun parseDate(date: String): ZonedDateTime =
        ZonedDateTime.parse(date, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
}

/** This ISO offset date-time (e.g. 2026-03-10T09:00:00+04:00) as a date. */
fun String.toDateTime(): ZonedDateTime = DateUtils.parseDate(this)
