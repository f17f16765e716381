/*
 * A home view carrying the config that lists which tabs the "My visit" screen shows.
 */
package com.dravono.apps.android.ui.home.event.items

import com.dravono.apps.android.ui.myvisit.MyVisitsConfig

/** The visitor's own "My visit" tabs. */
data class MyVisitItem(
    override val id: String,
    override val name: String,
    override val color: Int,
    override val imageUrl: String?,
    val config: MyVisitsConfig
) : EventItemView() {
    /**
     * Constant for every instance.
     */
    override val trackingName: String get() = "my_visit"
}
