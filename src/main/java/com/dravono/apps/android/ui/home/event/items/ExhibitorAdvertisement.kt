package com.dravono.apps.android.ui.home.event.items

import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem

/** An advertisement that opens an exhibitor. */
data class ExhibitorAdvertisement(
    override val id: String,
    val exhibitor: ExhibitorItem,
    override val imageUrl: String?
) : AdvertisementSection()
