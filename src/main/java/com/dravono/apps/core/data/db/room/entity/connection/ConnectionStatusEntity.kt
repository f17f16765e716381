package com.dravono.apps.core.data.db.room.entity.connection

/** The user's connection with a person, as stored: status is a ConnectionStatus name. */
data class ConnectionStatusEntity(
    val personId: String,
    val status: String
)
