/*
 * Shows one tile per ChatItem inside a FlexboxLayout, with child views in the same order as the
 * items and sizes that depend on how many items there are. attachContainer must run first, because
 * every other path goes through the lateinit container. setItems rebuilds everything through a
 * posted refresh when the item count changes. When the count is the same, it rebinds only the
 * positions whose item is not isSameAs the old one. Each child stores its ParticipantTile in its
 * tag, and the tile binds video, avatar, initials, speaking state and name.
 */
package com.dravono.apps.feature.chat.video.grid

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.flexbox.FlexboxLayout
import com.opentok.android.VideoUtils
import com.dravono.apps.core.ui.utils.DurationFormatter
import com.dravono.apps.core.ui.utils.dpToPx
import com.dravono.apps.core.ui.utils.getColoring
import com.dravono.apps.core.ui.utils.inflate
import com.dravono.apps.core.ui.utils.load
import com.dravono.apps.core.ui.utils.resolveColor
import com.dravono.apps.core.ui.utils.toColorStateList
import com.dravono.apps.core.ui.utils.withAlpha
import com.dravono.apps.feature.chat.ChatAttrs
import com.dravono.apps.feature.chat.ChatDimens
import com.dravono.apps.feature.chat.ChatIds
import com.dravono.apps.feature.chat.ChatLayouts
import com.dravono.apps.feature.chat.ChatStrings
import com.dravono.apps.feature.chat.video.ChatItem
import com.dravono.apps.feature.chat.video.PublisherStreamItem
import com.dravono.apps.feature.chat.video.SubscriberStreamItem
import design.ui.app.core.theme.resources.coloring.Coloring
import kotlin.math.ceil
import timber.log.Timber

class VideoGrid {

    /**
     * Reading this before attachContainer throws UninitializedPropertyAccessException, and so does
     * any call that reaches context.
     */
    private lateinit var container: FlexboxLayout

    private var coloring = Coloring(0, 0, 0)
    private var items: List<ChatItem> = emptyList()

    val itemCount: Int
        get() = items.size

    private fun updateItems(oldItems: List<ChatItem>, newItems: List<ChatItem>) {
        if (oldItems.size != newItems.size) {
            scheduleRefresh()
        } else {
            newItems.forEachIndexed { index, item ->
                if (!item.isSameAs(oldItems[index])) {
                    val child = container.getChildAt(index)
                    // The tile is null when there is no child at this index or the child's tag
                    // holds no tile. bindItemView then creates and sizes the view instead of only
                    // rebinding it.
                    val tile = child?.tag as? ParticipantTile
                    if (tile == null) {
                        bindItemView(index, item)
                    } else {
                        tile.bind(index, item, coloring)
                    }
                }
            }
        }
    }

    fun attachContainer(container: FlexboxLayout) {
        this.container = container
        // setColoring refreshes only if the container's coloring differs from the current value.
        setColoring(context.getColoring())
    }

    private val context: Context
        get() = container.context

    private fun bindItemView(index: Int, item: ChatItem) {
        Timber.d("Creating view at position: $index, $item")
        var view = container.getChildAt(index)
        if (view == null) {
            view = container.inflate(ChatLayouts.video_grid_item)
            container.addView(view, index)
        }

        // For example, 5 items gives 2 columns and ceil(5 / 2) = 3 rows, so each row is a third of
        // the container height.
        val itemCount = itemCount
        val cols = when {
            itemCount <= 2 -> 1
            itemCount > 6 -> 3
            else -> 2
        }
        val rows = ceil(itemCount / cols.toFloat()).toInt()
        val size = (1.0 * container.height / rows).toInt()

        // Keep a tile no wider than a row is tall.
        var percentage = 1 / cols.toFloat()
        // For example, one item in a container 1000 wide and 900 tall gives cols 1 and size 900.
        // Since 1000 > 900, percentage becomes 0.9.
        if (percentage * container.width > size) {
            percentage = size.toFloat() / container.width
        }

        // Only a grid with more than one tile gets gaps, so a single tile fills its cell edge to
        // edge.
        val padding = if (itemCount > 1) context.dpToPx(4f) else 0
        view.setPadding(padding, padding, padding, padding)

        // The cast relies on the inflated child carrying Flexbox layout params. The flex basis is
        // what sets the tile's width.
        val params = view.layoutParams as FlexboxLayout.LayoutParams
        params.flexBasisPercent = percentage
        view.layoutParams = params

        // Reusing the tag's tile avoids repeating the findViewById lookups on every refresh.
        val tile = view.tag as? ParticipantTile ?: ParticipantTile(view)
        view.tag = tile
        tile.bind(index, item, coloring)
    }

    fun getItems(): List<ChatItem> {
        return items
    }

    fun clear() {
        container.removeAllViews()
        // After all views are removed, the posted refresh inflates new views for the current
        // items.
        scheduleRefresh()
    }

    fun scheduleRefresh() {
        // The work is deferred through post, so it reads items and the container size as they are
        // when it runs, not when it was scheduled.
        container.post {
            items.forEachIndexed(::bindItemView)
            val diff = container.childCount - itemCount
            // When the item count shrinks, leftover children after the last item are removed.
            if (diff > 0) {
                container.removeViews(itemCount, diff)
            }
        }
    }

    fun setColoring(value: Coloring) {
        // Equal coloring skips the refresh, which avoids rebinding every tile for nothing.
        if (value != coloring) {
            coloring = value
            scheduleRefresh()
        }
    }

    fun setItems(value: List<ChatItem>) {
        // updateItems runs while items still holds the old list. The same-size path is not
        // affected, and a scheduled refresh runs later and reads the new list.
        updateItems(items, value)
        items = value
    }

    private class ParticipantTile(view: View) {

        private val root = view.findViewById<ConstraintLayout>(ChatIds.container)
        private val card = view.findViewById<CardView>(ChatIds.video_card)
        private val nameView = view.findViewById<TextView>(ChatIds.name)
        private val initials = view.findViewById<TextView>(ChatIds.initials)
        private val image = view.findViewById<ImageView>(ChatIds.image)
        private val speakingBackground = view.findViewById<View>(ChatIds.speaking_background)

        private val context = view.context

        init {
            initials.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            image.clipToOutline = true
        }

        fun bind(index: Int, item: ChatItem, coloring: Coloring) {
            Timber.d("Binding item at index $index, $item")

            val view = item.view
            // Without a usable video view, the card shows a plain primary-color background.
            if (!item.hasVideo || view == null) {
                card.setCardBackgroundColor(coloring.primaryColor)
                card.removeAllViews()
            } else {
                // A view can have only one parent, so the stream view is detached from any
                // previous parent before it is added. This happens only when the card does not
                // already hold it.
                if (card.getChildAt(0) != view) {
                    card.removeAllViews()
                    (view.parent as? ViewGroup)?.removeView(view)
                    card.addView(view)
                }

                // Posting lets root be measured before its size is passed on as the preferred
                // resolution. Items that are not subscribers leave early.
                root.post {
                    val kit = (item as? SubscriberStreamItem)?.subscriber ?: return@post
                    kit.preferredResolution = VideoUtils.Size(root.width, root.height)
                }
            }

            initials.visibility = if (item.hasVideo) View.GONE else View.VISIBLE
            // The avatar shows only when there is no video and a URL exists.
            image.visibility = if (item.hasVideo || item.avatar.url == null) View.GONE else View.VISIBLE
            image.load(item.avatar.url)
            speakingBackground.visibility = if (item.isSpeaking) View.VISIBLE else View.GONE
            speakingBackground.backgroundTintList = coloring.accentColor.withAlpha(200).toColorStateList()
            // For example, "Blue Sky" becomes "BS". Empty pieces from repeated spaces have no
            // first character and are dropped.
            initials.text = item.name.split(" ").mapNotNull { it.firstOrNull() }.joinToString("")

            nameView.text = when (item) {
                is PublisherStreamItem -> context.getString(ChatStrings.self_participant_name)
                else -> item.name
            }
            // Names of non-local participants are restyled with the remote-name dimension and
            // theme color.
            if (!item.isLocal) {
                val nameText = nameView.text.toString()
                nameView.text = DurationFormatter.styleTextPlain(
                    nameText,
                    context,
                    ChatDimens.remote_name,
                    context.resolveColor(ChatAttrs.remote_name_color), ""
                )
            }
        }
    }
}
