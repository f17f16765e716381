/*
 * Pages through the details of the programs passed in the intent and keeps the window title on the
 * current program. newIntent copies the list into an ArrayList extra. onCreate builds one details
 * fragment per program and resets the title from both a page-change callback and a back-stack
 * listener. openScreen puts a fragment into the overlay above the pager, and the back stack
 * decides whether that overlay is visible.
 */
package com.dravono.apps.android.ui.program.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dravono.apps.android.atdmena.R
import com.dravono.apps.core.ui.adapter.program.Program
import com.dravono.apps.core.ui.base.ActivityTitleHost

/**
 * The details of a list's programs, one page each, opened at the tapped one. A page's speakers
 * and linked programs open over the pages.
 */
class ProgramCarouselActivity : AppCompatActivity(), ActivityTitleHost {

    private lateinit var programs: List<Program>
    private lateinit var pager: ViewPager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_program_carousel)
        @Suppress("UNCHECKED_CAST")
        programs = intent.getSerializableExtra(EXTRA_PROGRAMS) as List<Program>
        pager = findViewById(R.id.carouselPager)
        pager.adapter = object : FragmentStateAdapter(this) {
            // The adapter creates each page's fragment on demand and may drop and recreate it as
            // pages scroll away.
            override fun getItemCount(): Int = programs.size
            override fun createFragment(position: Int): Fragment = ProgramDetailsFragment.newInstance(programs[position])
        }
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                title = programs[position].title
            }
        })
        val position = intent.getIntExtra(EXTRA_POSITION, 0)
        // Set directly so the title is right even if no page-selected callback follows the jump
        // below.
        title = programs[position].title
        pager.setCurrentItem(position, false)
        val overlay = findViewById<View>(R.id.carouselOverlay)
        supportFragmentManager.addOnBackStackChangedListener {
            // Any back-stack entry means a screen is open in the overlay. When the last one pops,
            // the overlay hides and the title returns to the current page's program, in case the
            // overlaid screen changed it.
            val open = supportFragmentManager.backStackEntryCount > 0
            overlay.visibility = if (open) View.VISIBLE else View.GONE
            if (!open) {
                title = programs[pager.currentItem].title
            }
        }
    }

    /** Shows the screen over the pages; back returns to them. */
    fun openScreen(fragment: Fragment) {
        // replace swaps out any screen already in the overlay, and addToBackStack lets back undo
        // each swap in turn.
        supportFragmentManager.beginTransaction()
            .replace(R.id.carouselOverlay, fragment)
            .addToBackStack(null)
            .commit()
    }

    companion object {
        private const val EXTRA_PROGRAMS = "programs"
        private const val EXTRA_POSITION = "position"

        fun newIntent(context: Context, programs: List<Program>, position: Int): Intent =
            Intent(context, ProgramCarouselActivity::class.java)
                .putExtra(EXTRA_PROGRAMS, ArrayList(programs))
                .putExtra(EXTRA_POSITION, position)
    }
}
