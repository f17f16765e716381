package com.dravono.apps.feature.chat.video.client

/** The event person a call connection belongs to; speakers are shown first. */
data class EventPersonData(
    val id: String,
    val name: String,
    val pictureUrl: String?,
    val isSpeaker: Boolean
)
