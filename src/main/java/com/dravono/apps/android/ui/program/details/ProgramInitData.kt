package com.dravono.apps.android.ui.program.details

import com.dravono.apps.core.ui.adapter.program.Program
import org.threeten.bp.ZonedDateTime
import java.io.Serializable

/** What a program list already knows of a session: enough for its page's header before it loads. */
data class ProgramInitData(
    val id: String,
    val title: String,
    val imageUrl: String?,
    val startDate: ZonedDateTime,
    val endDate: ZonedDateTime,
    val isBookmarked: Boolean
) : Serializable {
    companion object {
        fun from(program: Program): ProgramInitData = ProgramInitData(
            program.id, program.title, program.bannerUrl, program.beginsAt, program.endsAt, program.isBookmarked
        )
    }
}
