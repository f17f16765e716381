package com.dravono.apps.feature.chat.video

/** Where a call is: not connected yet, connected, reconnecting after a drop, or over. */
enum class ConnectionStatus {
    IDLE,
    CONNECTED,
    RECONNECTING,
    TERMINATED
}
