package com.dravono.apps.android.ui.program.details

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.dravono.apps.core.ui.adapter.program.Program

/** The details of a list's programs, one page each, opened at the tapped one. */
class ProgramCarouselActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_PROGRAMS = "programs"
        private const val EXTRA_POSITION = "position"

        fun newIntent(context: Context, programs: List<Program>, position: Int): Intent =
            Intent(context, ProgramCarouselActivity::class.java)
                .putExtra(EXTRA_PROGRAMS, ArrayList(programs))
                .putExtra(EXTRA_POSITION, position)
    }
}
