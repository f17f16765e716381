package com.dravono.apps.core.data.db.room.model.event

import com.dravono.apps.android.coreapi.type.Core_MyVisitTab

enum class MyVisitTabType {
    SCHEDULE,
    VIDEOS;

    companion object {
        /** The tab of the API's tab's name; null for a tab the app has no screen for. */
        fun fromTab(tab: Core_MyVisitTab): MyVisitTabType? = values().find { it.name == tab.name }
    }
}
