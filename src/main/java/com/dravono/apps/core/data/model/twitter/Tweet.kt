package com.dravono.apps.core.data.model.twitter

/** A tweet that carries an event's hashtag. */
data class Tweet(
    val id: String,
    val author: String,
    val text: String,
    val createdAt: String
)
