package com.dravono.apps.android.coreapi.fragment

/** A session's video that can be watched at any time within its window. */
data class OnDemandComponent(
  val availableAt: String?,
  val availableUntil: String?,
  val isPublic: Boolean,
  val video: Video
) {
  data class Video(
    val fragments: Fragments
  ) {
    data class Fragments(
      val embeddedVideoUnion: EmbeddedVideoUnion
    )
  }
}
