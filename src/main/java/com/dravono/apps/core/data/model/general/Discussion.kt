package com.dravono.apps.core.data.model.general

import java.io.Serializable

/** A chat channel where a session is discussed. */
data class Discussion(
    val channelId: String,
    val name: String
) : Serializable
