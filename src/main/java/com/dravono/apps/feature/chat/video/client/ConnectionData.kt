package com.dravono.apps.feature.chat.video.client

/** Who a call connection belongs to: an event person, a chat channel user, or neither. */
data class ConnectionData(val eventPerson: EventPersonData?, val channelUser: ChannelUser?)
