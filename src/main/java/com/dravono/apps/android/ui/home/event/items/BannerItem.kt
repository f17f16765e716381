package com.dravono.apps.android.ui.home.event.items

import com.dravono.apps.core.ui.adapter.vh.VideoStream

/** The top of the home: the banner image or video, and the event's views. */
data class BannerItem(
    val bannerUrl: String?,
    val views: List<EventItemView>,
    val videoStream: VideoStream?
) : EventListItem
