/*
 * Binds a ChatParticipant into a square, clickable label for a recycler grid, and tints the label
 * differently when the item is a HighlightedItem. The companion create inflates the view, sizes
 * it, and then builds the holder. The holder's init routes clicks to the ActionListener.
 */
package com.dravono.apps.feature.chat.video.grid

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder
import com.dravono.apps.core.ui.utils.inflate
import com.dravono.apps.core.ui.utils.toColorStateList
import com.dravono.apps.feature.chat.ChatIds
import com.dravono.apps.feature.chat.ChatLayouts
import com.dravono.apps.feature.chat.video.ChatParticipant
import com.dravono.apps.feature.chat.video.HighlightedItem
import design.ui.app.core.theme.resources.coloring.Coloring

class ActionItemHolder private constructor(
    view: View,
    private val callbacks: ActionListener,
) : BaseViewHolder<ChatParticipant>(view) {

    private val label = view.findViewById<TextView>(ChatIds.text)
    /**
     * Both tint lists are built once per holder, so bind only has to choose between them.
     */
    private val tintNormal = Color.parseColor("#1f5103").toColorStateList()
    private val tintHighlighted = Color.parseColor("#303030").toColorStateList()

    init {
        // The click reads the holder's item property when the click happens, so it reports
        // whatever was bound most recently, not a value captured here.
        label.setOnClickListener { callbacks.onItemClick(item) }
    }

    override fun bind(item: ChatParticipant, coloring: Coloring) {
        super.bind(item, coloring)
        label.text = item.text
        label.backgroundTintList = if (item is HighlightedItem) tintHighlighted else tintNormal
    }

    interface ActionListener {
        fun onItemClick(item: ChatParticipant)
    }

    companion object {

        fun create(parent: ViewGroup, callbacks: ActionListener): ActionItemHolder {
            // Integer division makes a square one eighth of the parent's width, so a parent 800 px
            // wide gives 100 px tiles, and a parent not yet laid out (width 0) gives 0.
            val size = parent.width / 8
            val view = parent.inflate(ChatLayouts.video_action_item)
            view.layoutParams = view.layoutParams.apply {
                width = size
                height = size
            }
            return ActionItemHolder(view, callbacks)
        }
    }
}
