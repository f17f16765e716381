/*
 * A program view tab with a text label.
 */
package com.dravono.apps.core.data.model.general

data class TextItem(
    override val id: String,
    val label: String
) : AggregationValue()
