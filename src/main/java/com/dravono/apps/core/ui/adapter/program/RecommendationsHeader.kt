package com.dravono.apps.core.ui.adapter.program

/** The row at the top of a program list with the programs recommended to the visitor. */
data class RecommendationsHeader(val title: String, val programs: List<Program>) : ProgramBase(null) {
    override fun getDistinctBy(): String = title
}
