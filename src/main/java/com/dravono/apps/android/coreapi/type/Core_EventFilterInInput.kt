/*
 * Pairs a filter key with a list of values, as input data.
 */
package com.dravono.apps.android.coreapi.type

data class Core_EventFilterInInput(
  val key: String,
  val values: List<String>
)
