package com.dravono.apps.core.ui.utils.date

import android.content.Context
import androidx.core.os.ConfigurationCompat
import org.threeten.bp.format.DateTimeFormatter

/** Date formatters in the language the app is shown in. */
object DateFormatterUtils {
    fun getFormatter(context: Context, pattern: String): DateTimeFormatter =
        DateTimeFormatter.ofPattern(pattern, ConfigurationCompat.getLocales(context.resources.configuration)[0])
}
