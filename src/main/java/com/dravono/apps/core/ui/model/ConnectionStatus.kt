package com.dravono.apps.core.ui.model

import com.dravono.apps.core.data.db.room.entity.connection.ConnectionStatusEntity

/** The user's connection with a person. */
enum class ConnectionStatus {
    NONE,
    PENDING,
    CONNECTED;

    companion object {
        /** A stored status; none stored (or unknown) is NONE. */
        fun from(entity: ConnectionStatusEntity?): ConnectionStatus =
            values().firstOrNull { it.name == entity?.status } ?: NONE
    }
}
