package com.dravono.apps.android.ui.home.event.items

/** The advertisement the home shows over its content. */
sealed class AdvertisementSection {
    abstract val id: String
    abstract val imageUrl: String?
}
