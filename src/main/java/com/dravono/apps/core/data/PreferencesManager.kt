package com.dravono.apps.core.data

import android.content.Context
import com.dravono.apps.core.data.model.AppConfig

private const val KEY_APP_WEB_DOMAIN = "app_web_domain"
private const val KEY_PROGRAM_HINT_LAUNCHED = "program_hint_launched"

/** What the app keeps on the device between launches. */
open class PreferencesManager(context: Context) {

    private val preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    /** The stored app settings; null when none are stored. */
    open fun getAppConfig(): AppConfig? =
        preferences.getString(KEY_APP_WEB_DOMAIN, null)?.let { AppConfig(it) }

    /** Whether the session details' bookmark hint has had its run (it then stays hidden). */
    open fun getAlreadyLaunchedProgramHint(): Boolean = preferences.getBoolean(KEY_PROGRAM_HINT_LAUNCHED, false)

    open fun setAlreadyLaunchedProgramHint(launched: Boolean) {
        preferences.edit().putBoolean(KEY_PROGRAM_HINT_LAUNCHED, launched).apply()
    }
}
