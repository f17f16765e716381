package com.dravono.apps.android.ui.home.event.items

import com.dravono.apps.core.data.model.twitter.Tweet

/** The latest tweets with the event's hashtag (tag), loading, loaded or failed. */
data class TweetsSection(
    val tag: String,
    val isLoading: Boolean,
    val hasError: Boolean,
    val tweets: List<Tweet>?
) : EventListItem
