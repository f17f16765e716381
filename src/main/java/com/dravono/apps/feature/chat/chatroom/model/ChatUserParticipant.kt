package com.dravono.apps.feature.chat.chatroom.model

import com.dravono.apps.core.ui.model.Person

/** A chat room member who is a signed-in user, with their event profile when there is one. */
class ChatUserParticipant(name: String, image: String?, val person: Person?) : ChatRoomParticipant(name, image)
