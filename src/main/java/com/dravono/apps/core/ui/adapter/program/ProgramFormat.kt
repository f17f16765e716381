package com.dravono.apps.core.ui.adapter.program

/** How a program is attended; a format the app does not know is UNKNOWN. */
enum class ProgramFormat {
    ON_DEMAND,
    UNKNOWN;

    companion object {
        fun fromValue(value: String?): ProgramFormat = values().firstOrNull { it.name == value } ?: UNKNOWN
    }
}
