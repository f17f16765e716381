package com.dravono.apps.android.ui.home.event.items

/** Where the event takes place: its address and its position on the map. */
data class LocationItem(
    val address: String,
    val longitude: Float,
    val latitude: Float
)
