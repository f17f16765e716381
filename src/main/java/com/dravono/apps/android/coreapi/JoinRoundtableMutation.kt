package com.dravono.apps.android.coreapi

/** Joins a session's roundtable; answers the video room to enter. */
class JoinRoundtableMutation {

  data class Data(
    val core_joinRoundtableRoom: Core_joinRoundtableRoom
  )

  data class Core_joinRoundtableRoom(
    val roomData: RoomData?
  )

  data class RoomData(
    val asCore_VonageRoundtableRoomData: AsCore_VonageRoundtableRoomData?
  )

  data class AsCore_VonageRoundtableRoomData(
    val sessionId: String,
    val token: String,
    val apiKey: String
  )
}
