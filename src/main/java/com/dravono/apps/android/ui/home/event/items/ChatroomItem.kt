/*
 * A home view that carries the channel names it lists.
 */
package com.dravono.apps.android.ui.home.event.items

/** The event's chat channels. */
data class ChatroomItem(
    override val id: String,
    override val name: String,
    override val color: Int,
    override val imageUrl: String?,
    val channels: List<String>
) : EventItemView() {
    /**
     * The same for every instance, whatever its id.
     */
    override val trackingName: String get() = "chatroom"
}
