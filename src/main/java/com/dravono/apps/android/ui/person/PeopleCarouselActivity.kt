/*
 * Shows a swipeable pager of people passed in through the intent, starting at a given position.
 * createIntent copies the list into an ArrayList so that it travels as one serializable extra.
 * onCreate casts it back and hands it to the adapter, which binds one full-screen page per person.
 */
package com.dravono.apps.android.ui.person

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dravono.apps.android.atdmena.R
import com.dravono.apps.core.ui.model.Person
import com.dravono.apps.core.ui.utils.ImageLoader
import com.dravono.apps.core.ui.utils.ViewUtils

/** People of an event, one page each (photo, name, job and organization), opened at one of them. */
class PeopleCarouselActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast is unchecked, and a missing extra makes it throw, so callers have to build the
        // intent with createIntent.
        @Suppress("UNCHECKED_CAST")
        val people = intent.getSerializableExtra(EXTRA_PEOPLE) as List<Person>
        val pager = ViewPager2(this)
        setContentView(pager)
        pager.adapter = PagesAdapter(people)
        // Passing false skips the scroll animation, so the pager opens directly on that person.
        // Without the extra it opens on the first person (position 0).
        pager.setCurrentItem(intent.getIntExtra(EXTRA_POSITION, 0), false)
    }

    private class PagesAdapter(private val people: List<Person>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = people.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = ViewUtils.inflate(parent, R.layout.item_person, false)
            // ViewPager2 requires pages that fill the pager, so the inflated row's size is
            // replaced with match-parent in both directions.
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val person = people[position]
            val view = holder.itemView
            view.findViewById<TextView>(R.id.personName).text = person.fullName
            // The type, job title and organization that are not null go on separate lines. When
            // all three are null, the empty string becomes null and the info view is hidden.
            ViewUtils.setTextOrGone(
                view.findViewById(R.id.personInfo),
                listOfNotNull(person.type, person.jobTitle, person.organization).joinToString("\n").ifEmpty { null }
            )
            ImageLoader.load(view.findViewById<ImageView>(R.id.personPhoto), person.photoUrl, R.drawable.default_avatar, null, R.drawable.default_avatar)
        }
    }

    companion object {
        private const val EXTRA_PEOPLE = "people"
        private const val EXTRA_POSITION = "position"
        private const val EXTRA_EVENT_ID = "eventId"

        /**
         * ArrayList(people) gives a Serializable copy that fits in one extra. JvmWildcard lets
         * Java callers pass lists of Person subtypes.
         */
        fun createIntent(context: Context, people: List<@JvmWildcard Person>, position: Int, eventId: String?): Intent =
            Intent(context, PeopleCarouselActivity::class.java)
                .putExtra(EXTRA_PEOPLE, ArrayList(people))
                .putExtra(EXTRA_POSITION, position)
                .putExtra(EXTRA_EVENT_ID, eventId)
    }
}
