package com.dravono.apps.android.ui.filter

import com.dravono.apps.android.coreapi.type.Core_EventFilterInInput
import com.jakewharton.rxrelay3.BehaviorRelay

/** Carries a filter screen's selected filters to its lists, and their result count back. */
class FilterCommunicator {
    val filtersRelay: BehaviorRelay<List<Core_EventFilterInInput>> = BehaviorRelay.createDefault(emptyList())
    val resultsCountRelay: BehaviorRelay<Int> = BehaviorRelay.create()
}
