/*
 * A program view tab that stands for one day.
 */
package com.dravono.apps.core.data.model.general

import org.threeten.bp.ZonedDateTime

data class DayItem(
    override val id: String,
    val date: ZonedDateTime
) : AggregationValue()
