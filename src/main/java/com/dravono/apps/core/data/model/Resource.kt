package com.dravono.apps.core.data.model

/** One loaded page of a list: its items, and the cursor the next page starts at when there is one. */
data class Resource<T>(val items: List<T>, val nextCursor: String? = null) {
    companion object {
        /** The page's items mapped; the next cursor is the page's end cursor when more follow. */
        fun <T, R> of(page: Page<T>, transform: (T) -> R): Resource<R> =
            Resource(page.items.map(transform), if (page.hasNextPage) page.endCursor else null)
    }
}
