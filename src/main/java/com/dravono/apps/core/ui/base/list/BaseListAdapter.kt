package com.dravono.apps.core.ui.base.list

/** A list screen's state: its items, whether a load is running and the last load's error. */
data class BaseListAdapter<T> @JvmOverloads constructor(
    val items: List<T> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null
)
