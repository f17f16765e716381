/*
 * Turns a session page's list items into rows, using a layout id as each row's view type and
 * building the holder from it. The video, summary and program-section rows get dedicated holders
 * that report through Callbacks. Every other item falls back to a plain text row whose title and
 * body come from texts, and a tap on it reports the item. On recycle, holders are unbound and any
 * video playback is stopped.
 */
package com.dravono.apps.android.ui.program.details

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravono.apps.android.atdmena.R
import com.dravono.apps.android.ui.program.details.summary.ProgramSummaryViewHolder
import com.dravono.apps.android.ui.program.details.summary.VideoViewHolder
import com.dravono.apps.core.ui.adapter.program.ProgramSectionViewHolder
import com.dravono.apps.core.ui.base.recycler.BaseRecyclerAdapter
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder
import com.dravono.apps.core.ui.model.Person
import com.dravono.apps.core.ui.utils.ViewUtils
import shared.lib.app.core.ui.items.people.PeopleHeader

/**
 * The rows of a session's page: the video, the summary, the program sections, a loading row, and
 * every other item as its title and text.
 */
class ProgramDetailsAdapter(
    private val callbacks: Callbacks
) : BaseRecyclerAdapter<ListItem, RecyclerView.ViewHolder>() {

    /**
     * Joins the callbacks of the three dedicated holders, so one object can be handed to each
     * factory.
     */
    interface Callbacks : ProgramSummaryViewHolder.Callbacks, VideoViewHolder.Callbacks,
        ProgramSectionViewHolder.SectionCallbacks {
        /** A row other than the video, summary and program sections was tapped. */
        fun onItemClick(item: ListItem)
    }

    /**
     * Layout resource ids double as view types, which lets onCreateViewHolder inflate the fallback
     * layout straight from viewType.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is VideoItem -> R.layout.section_video
        is ProgramDetailsItem -> R.layout.section_program_summary
        is ProgramListSection -> R.layout.item_program_section
        is LoadingItem -> R.layout.item_program_loading
        else -> R.layout.item_details_text
    }

    /**
     * The loading layout and the text layout both end in the else branch, as a bare holder
     * inflated from the layout id.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        R.layout.section_video -> VideoViewHolder.FACTORY.create(parent, callbacks)
        R.layout.section_program_summary -> ProgramSummaryViewHolder.factory.create(parent, callbacks)
        R.layout.item_program_section -> ProgramSectionViewHolder.FACTORY.create(parent, callbacks)
        else -> object : RecyclerView.ViewHolder(ViewUtils.inflate(parent, viewType, false)) {}
    }

    /**
     * Section holders are checked first and given the section's data. Any other BaseViewHolder
     * gets the whole item with the adapter's coloring. Plain holders get text, except for the
     * loading placeholder, which stays as inflated.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is ProgramSectionViewHolder -> holder.bind((item as ProgramListSection).data, coloring)
            is BaseViewHolder<*> -> (holder as BaseViewHolder<ListItem>).bind(item, coloring)
            else -> if (item !is LoadingItem) {
                // The click listener is set on every bind, so a recycled row reports the item now
                // at its position.
                val (title, body) = texts(item, holder.itemView.context)
                holder.itemView.findViewById<TextView>(R.id.detailsTitle).text = title
                ViewUtils.setTextOrGone(holder.itemView.findViewById(R.id.detailsBody), body)
                holder.itemView.setOnClickListener { callbacks.onItemClick(item) }
            }
        }
    }

    /**
     * Besides unbinding a BaseViewHolder, this stops a video row's player so playback does not go
     * on after the row leaves the screen.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as? BaseViewHolder<*>)?.unbind()
        (holder as? VideoViewHolder)?.stopPlayer()
    }

    /** The title and text of a row shown plainly. */
    private fun texts(item: ListItem, context: Context): Pair<CharSequence, CharSequence?> {
        // Joins the values with newlines. An empty result, from no values or a single empty one,
        // becomes null so the body view is hidden.
        fun lines(values: List<String>) = values.joinToString("\n").ifEmpty { null }
        // Formats a name and value pair through the details_field string resource.
        fun field(name: String, value: String) = context.getString(R.string.details_field, name, value)
        // A DescriptionItem always gets a body: the trimmed description followed by one formatted
        // line per field. An EvaluationItem with no grade and the comment "Great" shows just
        // "Great", and with neither its body is null. Any unmatched item shows its id as the title
        // and no body.
        return when (item) {
            is EvaluationItem -> context.getString(R.string.details_evaluation) to
                lines(listOfNotNull(item.grade?.let { context.getString(R.string.details_grade, it) }, item.comment))
            is ViewsItem -> context.getString(R.string.details_links) to lines(item.views.map { it.name })
            is DescriptionItem -> context.getString(R.string.details_description) to
                listOf(item.description.trim(), *item.fields.map { field(it.name, it.value) }.toTypedArray()).joinToString("\n")
            is ProgramSection -> item.section.name to lines(item.section.fields.map { field(it.name, it.value) })
            is ExhibitorsItem -> context.getString(R.string.details_exhibitors) to lines(item.data.items.map { it.name })
            is DocumentsItem -> context.getString(R.string.details_documents) to
                lines(item.group.documents.map { it.name })
            is SpeakersItem -> context.getString(item.data.filterChipRes ?: R.string.common_speakers) to
                lines(item.data.people.map { if (it is PeopleHeader) it.title.uppercase() else (it as Person).fullName })
            else -> item.getId() to null
        }
    }
}
