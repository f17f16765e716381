/*
 * Turns the API's basic exhibitor info into list rows.
 */
package com.dravono.apps.core.ui.adapter.exhibitor

import com.dravono.apps.android.coreapi.fragment.BasicExhibitorInfo

/** The API's exhibitors as list rows. */
object ExhibitorInfoMapper {
    /**
     * The basic info carries no description, booth, website or category, so those stay null.
     */
    fun fromBasicInfo(info: BasicExhibitorInfo): ExhibitorItem =
        ExhibitorItem(info.id, info.eventId, info.name, null, null, null, info.logoUrl, info.isBookmarked, null)
}
