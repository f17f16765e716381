package com.dravono.apps.core.ui.adapter.program

/** The title row above a group of programs, e.g. a start time or a date. */
data class ProgramSection(val title: String) : ProgramBase(null) {
    override fun getDistinctBy(): String = title
}
