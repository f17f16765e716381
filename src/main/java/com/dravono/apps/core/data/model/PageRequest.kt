package com.dravono.apps.core.data.model

/** Which page of a list to load: [size] items after [cursor], from the start when it is null. */
data class PageRequest(val size: Int, val cursor: String? = null)
