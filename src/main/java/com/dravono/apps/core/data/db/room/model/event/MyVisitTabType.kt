package com.dravono.apps.core.data.db.room.model.event

enum class MyVisitTabType {
    SCHEDULE,
    VIDEOS
}
