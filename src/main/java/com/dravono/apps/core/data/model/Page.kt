package com.dravono.apps.core.data.model

/**
 * One page of a list: its items, the size of the whole list and the cursors around the page. A
 * cursor is where the next request starts: endCursor after this page, startCursor at the start
 * of the list when this page does not begin there.
 */
data class Page<T>(
    val items: List<T>,
    val totalCount: Int = items.size,
    val hasNextPage: Boolean = false,
    val endCursor: String? = null,
    val hasPreviousPage: Boolean = false,
    val startCursor: String? = null
) {
    fun <R> mapItems(transform: (T) -> R): Page<R> =
        Page(items.map(transform), totalCount, hasNextPage, endCursor, hasPreviousPage, startCursor)

    companion object {
        fun <T> of(items: List<T>): Page<T> = Page(items)
    }
}
