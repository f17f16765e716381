package com.dravono.apps.android.ui.home.event.items

/** A program of sessions; isLive when it shows the sessions on now. */
data class ProgramItem(
    override val id: String,
    override val name: String,
    override val color: Int,
    override val imageUrl: String?,
    val isLive: Boolean
) : EventItemView() {
    override val trackingName: String get() = "program"
}
