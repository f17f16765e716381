package com.dravono.apps.feature.chat.video.client

/** What a call is: a video call, a roundtable with video, or an audio-only roundtable. */
enum class CallType {
    VIDEO_CALL,
    ROUNDTABLE,
    ROUNDTABLE_AUDIO
}
