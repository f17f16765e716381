/*
 * Loads one program's speakers and publishes them as a list state of headed groups. setProgramId
 * shows loading first. Each repository emission maps every speaker to a person item, groups them
 * by type and puts a header before each group. An error replaces the list with its message.
 */
package com.dravono.apps.android.ui.program.details.speakers

import android.content.Context
import com.dravono.apps.android.atdmena.R
import com.dravono.apps.core.data.EventsRepository
import com.dravono.apps.core.ui.base.BasePresenter
import com.dravono.apps.core.ui.base.list.BaseListAdapter
import com.dravono.apps.core.ui.utils.PersonMapper
import design.system.ui.common.widgets.people.list.PeopleListItem
import io.reactivex.rxjava3.kotlin.subscribeBy
import shared.lib.app.core.ui.items.people.PeopleHeader

/** A program's speakers, each group of one type under a header naming it (untyped ones: "Speakers"). */
class ProgramSpeakersViewModel(
    private val context: Context,
    private val eventsRepository: EventsRepository
) : BasePresenter<BaseListAdapter<PeopleListItem>>() {

    override fun getInitialState() = BaseListAdapter<PeopleListItem>(isLoading = true)

    fun setProgramId(programId: String) {
        // Loading is shown again on every call, so an earlier program's list is not left on
        // screen.
        updateState(BaseListAdapter(isLoading = true))
        // groupBy keeps first-seen order. For example, types Host, null, Host give a Host header
        // with two people, then a common_speakers header with one.
        addDisposable(
            eventsRepository.getProgram(programId)
                .subscribeOn(schedulerProvider.ioScheduler)
                .subscribeBy(
                    onError = { updateState(BaseListAdapter(error = errorHandler.getMessage(it)), it) },
                    onNext = { details ->
                        val people = details.programData.speakers.nodes
                            .map { PersonMapper.toPersonItem(it.fragments.basicEventPersonInfo) }
                            .groupBy { it.type ?: context.getString(R.string.common_speakers) }
                            .flatMap { (type, speakers) -> listOf(PeopleHeader(type)) + speakers }
                        updateState(BaseListAdapter(people))
                    }
                )
        )
    }
}
