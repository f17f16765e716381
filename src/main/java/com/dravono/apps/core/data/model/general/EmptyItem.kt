package com.dravono.apps.core.data.model.general

/** The single tab of a program view that has no navigation. */
object EmptyItem : AggregationValue() {
    override val id: String? = null
}
