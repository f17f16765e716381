package com.dravono.apps.android.extensions

import com.dravono.apps.core.ui.adapter.program.ProgramLoadingItem

/** A loading row that spans spanSize columns of a grid. */
fun ProgramLoadingItem.withSpanSize(spanSize: Int): ProgramLoadingItem = ProgramLoadingItem(spanSize)
