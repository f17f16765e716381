package com.dravono.apps.feature.chat

import android.content.Context
import android.content.Intent
import com.dravono.apps.android.ui.program.details.ProgramCarouselActivity
import com.dravono.apps.core.ui.adapter.program.Program

/** The app's screens that the chat screens open. */
class ChatNavigator {

    /** The program carousel over the programs, opened at the position. */
    fun createProgramsIntent(context: Context, programs: List<Program>, position: Int): Intent =
        ProgramCarouselActivity.newIntent(context, programs, position)
}
