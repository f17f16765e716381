package com.dravono.apps.core.data.model.general

import java.io.Serializable

/** A tab of a program view: a day, a category or none. */
abstract class AggregationValue : Serializable {
    abstract val id: String?
}
