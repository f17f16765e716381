package com.dravono.apps.core.data.model

/** The app's settings from the platform: the web domain that embedded players are served for. */
data class AppConfig(
    val appWebDomain: String?
)
