package com.dravono.apps.feature.chat.chatroom.model

/** A row of a chat channel's details. */
interface ChatListItem
