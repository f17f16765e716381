package com.dravono.apps.android.coreapi.fragment

/** A session's recorded video, played as if live from availableAt. */
data class PreRecordedComponent(
  val availableAt: String,
  val availableUntil: String?,
  val isPublic: Boolean,
  val video: OnDemandComponent.Video
)
