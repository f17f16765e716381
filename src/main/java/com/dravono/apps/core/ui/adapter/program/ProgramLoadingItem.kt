package com.dravono.apps.core.ui.adapter.program

/**
 * The row shown while programs load. `ProgramLoadingItem` itself is the one-span row;
 * `withSpanSize` gives one for more spans of a grid.
 */
open class ProgramLoadingItem(val spanSize: Int = 1) : ProgramBase(null) {
    override fun getDistinctBy(): String = "loading"

    companion object : ProgramLoadingItem()
}
