package com.dravono.apps.android.ui.program.list

import com.dravono.apps.core.ui.adapter.program.ProgramBase

/** A program page's rows, and where to scroll when it first shows them. */
data class ProgramListState(
    val items: List<ProgramBase> = emptyList(),
    val hasNextPage: Boolean = false,
    val firstVisibleItem: Int? = null,
    val errorMessage: String? = null,
    val isGrid: Boolean = false
)
