/*
 * A program view tab that stands for a category.
 */
package com.dravono.apps.core.data.model.general

data class CategoryItem(
    override val id: String,
    val name: String
) : AggregationValue()
