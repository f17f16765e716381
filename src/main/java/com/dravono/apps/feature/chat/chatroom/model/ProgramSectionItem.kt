package com.dravono.apps.feature.chat.chatroom.model

import com.dravono.apps.core.ui.adapter.program.ProgramListItemData

/** The section of sessions linked to a channel. */
data class ProgramSectionItem(val data: ProgramListItemData) : ChatListItem
