package com.dravono.apps.feature.chat.chatroom.detail.live

import java.io.IOException

/** Whether the failure is the connection's (no network, timeout), not the server's answer. */
internal fun Throwable.isNetworkError(): Boolean = this is IOException
