package com.dravono.apps.android.coreapi

import com.dravono.apps.android.coreapi.fragment.Aggregation
import com.dravono.apps.android.coreapi.fragment.EventFilter

/** The answer to a program view's info query: the event's title, the view's filters and tabs. */
class ProgramListInfoQuery {
  data class Data(
    val eventConfig: EventConfig,
    val data: Data1
  )

  data class EventConfig(
    val title: String
  )

  data class Data1(
    val filters: List<Filter>,
    val navigation: List<Navigation>?
  )

  data class Filter(
    val fragments: Fragments
  ) {
    data class Fragments(
      val eventFilter: EventFilter
    )
  }

  data class Navigation(
    val fragments: Fragments
  ) {
    data class Fragments(
      val aggregation: Aggregation
    )
  }
}
