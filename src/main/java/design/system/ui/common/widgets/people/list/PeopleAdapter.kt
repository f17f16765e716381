/*
 * Shows headers and people in one list, with each row's layout resource id doubling as its view
 * type. onCreateViewHolder inflates whatever id getItemViewType returned and wraps it in a bare
 * holder. onBindViewHolder then fills the row's views by id on every bind. Tapping a person hands
 * the listener only the list's people, with headers dropped, and that person's index among them.
 */
package design.system.ui.common.widgets.people.list

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravono.apps.android.atdmena.R
import com.dravono.apps.core.ui.base.recycler.BaseRecyclerAdapter
import com.dravono.apps.core.ui.model.Person
import com.dravono.apps.core.ui.utils.ImageLoader
import com.dravono.apps.core.ui.utils.ViewUtils
import shared.lib.app.core.ui.items.people.PeopleHeader

/** People in rows (name, job and organization), under headers naming their groups. */
class PeopleAdapter(private val listener: PeopleListener) :
    BaseRecyclerAdapter<PeopleListItem, RecyclerView.ViewHolder>() {

    /**
     * Only openPersonCarousel must be implemented; the other two callbacks default to doing
     * nothing.
     */
    interface PeopleListener {
        /** A person was tapped: [index] is their place among [people], the list's people. */
        fun openPersonCarousel(person: Person, people: List<@JvmWildcard Person>, index: Int)

        fun onPeopleTypeSelected(peopleType: PeopleType) {}

        fun onPersonSelected(person: Person) {}
    }

    /**
     * Any item that is not a PeopleHeader gets the person layout, and onBindViewHolder then casts
     * it to Person, so a third kind of item would fail with a ClassCastException.
     */
    override fun getItemViewType(position: Int): Int =
        if (items[position] is PeopleHeader) R.layout.item_people_header else R.layout.item_person

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ViewUtils.inflate(parent, viewType, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val view = holder.itemView
        if (item is PeopleHeader) {
            (view as TextView).text = item.title
            // The header takes the coloring's text colour only when a coloring is set; otherwise
            // it keeps the layout's colour.
            coloring?.let { view.setTextColor(it.textColor) }
            // Returns early so a header never reaches the Person cast below.
            return
        }
        val person = item as Person
        view.findViewById<TextView>(R.id.personName).text = person.fullName
        // For example, jobTitle "Trainer" and organization "LearnBox" give "Trainer, LearnBox";
        // with both null the joined text is empty and null is passed instead.
        ViewUtils.setTextOrGone(
            view.findViewById(R.id.personInfo),
            listOfNotNull(person.jobTitle, person.organization).joinToString(", ").ifEmpty { null }
        )
        ImageLoader.load(view.findViewById<ImageView>(R.id.personPhoto), person.photoUrl, R.drawable.default_avatar, null, R.drawable.default_avatar)
        view.setOnClickListener {
            // The people are collected when the row is tapped, so the index reflects the list at
            // that moment; indexOf uses equals, so with two equal people the first one's index is
            // given.
            val people = items.filterIsInstance<Person>()
            listener.openPersonCarousel(person, people, people.indexOf(person))
        }
    }
}
