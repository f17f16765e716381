/*
 * Toggles an exhibitor's bookmark through the events repository. It rebuilds the item with the
 * state the repository returns and copies every other field unchanged.
 */
package com.dravono.apps.android.ui.exhibitor

import com.dravono.apps.core.data.EventsRepository
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import io.reactivex.rxjava3.core.Observable

/**
 * It holds no state, and each call goes to the repository; the item passed in is not changed,
 * because a new one is built.
 */
class BookmarkExhibitorUseCase(private val eventsRepository: EventsRepository) {

    /** Emits the exhibitor with its new bookmark state. */
    fun toggleBookmark(exhibitor: ExhibitorItem): Observable<ExhibitorItem> =
        eventsRepository.toggleExhibitorBookmark(exhibitor.id).map { isBookmarked ->
            ExhibitorItem(
                exhibitor.id, exhibitor.eventId, exhibitor.name, exhibitor.description, exhibitor.booth,
                exhibitor.website, exhibitor.image, isBookmarked, exhibitor.category
            )
        }
}
