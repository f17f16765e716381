/*
 * An optional list of filters; the Input.absent() default leaves it out of the request.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input

data class Core_EventPlanningListViewFilterInput(
  val mustEventFiltersIn: Input<List<Core_EventFilterInInput>> = Input.absent()
)
