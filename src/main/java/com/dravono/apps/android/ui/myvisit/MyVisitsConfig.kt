package com.dravono.apps.android.ui.myvisit

import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType
import java.io.Serializable

/** The tabs the "My visit" screen shows. */
data class MyVisitsConfig(
    val tabs: List<MyVisitTabType>
) : Serializable
