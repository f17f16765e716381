package com.dravono.apps.android.coreapi.fragment

/** One bucket of a program view's navigation (a day or a category) or of a program. */
data class Aggregation(
  val aggregationId: String,
  val size: Int,
  val value: Value
) {
  data class Value(
    val asCore_AggregationDateValue: AsCore_AggregationDateValue?,
    val asCore_AggregationTextValue: AsCore_AggregationTextValue?
  )

  data class AsCore_AggregationDateValue(
    val date: String
  )

  data class AsCore_AggregationTextValue(
    val text: String
  )
}
