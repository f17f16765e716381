package com.dravono.apps.core.ui.adapter.vh

import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem

/** Exhibitors shown in a section (titled by a string resource or not); totalCount is how many there are in all. */
data class ExhibitorListData(
    val titleRes: Int?,
    val items: List<ExhibitorItem>,
    val totalCount: Int
)
