package com.dravono.apps.core.data.model.twitter

/** The latest tweets for a hashtag, newest first. */
data class TweetsResponse(
    val tweets: List<Tweet>?
)
