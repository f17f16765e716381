package com.dravono.apps.android.coreapi.fragment

import com.dravono.apps.android.coreapi.type.Core_MyVisitTab

/** A view that opens the visitor's own "My visit" tabs. */
data class MyVisitEventView(
  val tabs: List<Core_MyVisitTab>
)
