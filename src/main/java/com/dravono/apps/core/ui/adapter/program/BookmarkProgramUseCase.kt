package com.dravono.apps.core.ui.adapter.program

import com.dravono.apps.core.data.EventsRepository
import io.reactivex.rxjava3.core.Observable

class BookmarkProgramUseCase(private val eventsRepository: EventsRepository) {

    /** Emits the program with its new bookmark state. */
    fun toggleBookmark(program: Program): Observable<Program> =
        eventsRepository.toggleBookmark(program.id).map { isBookmarked ->
            // Every argument but isBookmarked (mask bit 32) keeps the program's value.
            Program.`copy$default`(
                program, null, null, null, null, null, isBookmarked, null, null, null, 0, 0, null,
                false, null, false, null, null, null, 0x3FFFF and 32.inv(), null
            )
        }
}
