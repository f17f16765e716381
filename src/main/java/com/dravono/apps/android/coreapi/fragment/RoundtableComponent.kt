package com.dravono.apps.android.coreapi.fragment

/** A session held as a roundtable video call, and what the user may do in it. */
data class RoundtableComponent(
  val canJoin: Boolean?,
  val canModerate: Boolean?,
  val videoBackgroundImageUrl: String?,
  val audioOnly: Boolean,
  val moderatedStage: Boolean
)
