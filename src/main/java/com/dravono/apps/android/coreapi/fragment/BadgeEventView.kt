package com.dravono.apps.android.coreapi.fragment

import com.dravono.apps.android.coreapi.type.Core_BadgeTypeEnum

/** A view that gives the visitor's badge. */
data class BadgeEventView(
  val badgeType: Core_BadgeTypeEnum,
  val badgeUrl: String?
)
