package com.dravono.apps.android.ui.program.details

/** A session's details page: its items, whether the bookmark hint shows, loading and the error to show. */
data class ProgramDetailsViewState(
    val items: List<ListItem>,
    val showProgramHint: Boolean,
    val isLoading: Boolean = false,
    val error: String? = null
)

/** The roundtable join in progress, and the room it got (none while joining or after a failure). */
data class JoinState(
    val isJoining: Boolean,
    val videoRequest: RoundtableJoinData?
)

/** The roundtable's video room: the session, the call's ids and how the call is held. */
data class RoundtableJoinData(
    val sessionId: String,
    val backgroundImageUrl: String?,
    val sessionToken: String,
    val token: String,
    val myApiKey: String,
    val audioOnly: Boolean,
    val moderatedStage: Boolean
)
