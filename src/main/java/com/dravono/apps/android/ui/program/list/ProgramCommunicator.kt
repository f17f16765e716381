package com.dravono.apps.android.ui.program.list

import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Observable

/**
 * Links the program screen with its pages: a page asks for a refresh, and while a page's list is
 * being scrolled the pager stops turning under the user's finger.
 */
class ProgramCommunicator {
    private val refreshRelay = PublishRelay.create<Unit>()
    private val autoPageTurnRelay = BehaviorRelay.createDefault(false)

    val refresh: Observable<Unit> = refreshRelay
    val autoPageTurn: Observable<Boolean> = autoPageTurnRelay.distinctUntilChanged()

    fun refresh() = refreshRelay.accept(Unit)

    fun onScrollStateChanged(newState: Int) = autoPageTurnRelay.accept(newState != RecyclerView.SCROLL_STATE_IDLE)
}
