package com.dravono.apps.android.ui.home.event.items

/** An advertisement that opens a web address. */
data class RedirectUrlAdvertisement(
    override val id: String,
    override val imageUrl: String?,
    val redirectUrl: String?
) : AdvertisementSection()
