package com.dravono.apps.core.ui.base.recycler

/**
 * Shows these items as the pager's pages.
 */
fun <T> RecyclerUtils<T>.updateItems(items: List<T>) {
    data.clear()
    data.addAll(items)
    notifyDataSetChanged()
}
