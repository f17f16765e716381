/*
 * Drives a chat channel detail screen: it fetches chat details for the current account and the
 * stored channel id, turns the first public channel and the planned programs into an optional
 * details row plus one program section, and publishes them as ChatDetailsState. Bookmark toggles
 * made here and bookmark events from the events repository both lead into updateProgramBookmark,
 * which rebuilds the program section from the current state. setChannelId must be called before
 * loadChatDetails. Network work runs on the io scheduler and state updates on the main scheduler.
 */
package com.dravono.apps.feature.chat.chatroom.detail.live

import com.dravono.apps.core.data.ChatsRepository
import com.dravono.apps.core.data.EventsRepository
import com.dravono.apps.core.data.graphql.model.ChatDetailsQueryData
import com.dravono.apps.core.ui.adapter.program.BookmarkProgramUseCase
import com.dravono.apps.core.ui.adapter.program.Program
import com.dravono.apps.core.ui.adapter.program.ProgramListItemData
import com.dravono.apps.core.ui.base.BasePresenter
import com.dravono.apps.core.ui.base.EventScreenContract
import com.dravono.apps.feature.chat.chatroom.ChatApiFacade
import com.dravono.apps.feature.chat.chatroom.model.ChatDetailsItem
import com.dravono.apps.feature.chat.chatroom.model.ChatListItem
import com.dravono.apps.feature.chat.chatroom.model.ChatRoomConstants
import com.dravono.apps.feature.chat.chatroom.model.ProgramSectionItem
import common.utils.rx.core.observable.extensions.asObservable
import io.reactivex.rxjava3.kotlin.subscribeBy
import timber.log.Timber

class LiveChatDetailPresenter(
    private val chatsRepository: ChatsRepository,
    private val apiFacade: ChatApiFacade,
    private val bookmarkProgramUseCase: BookmarkProgramUseCase,
    eventsRepository: EventsRepository
) : BasePresenter<ChatDetailsState>(), EventScreenContract {

    /**
     * Null until setChannelId runs; while it is null, loadChatDetails does nothing.
     */
    private var channelId: String? = null

    /** The loading row, until the details have loaded. */
    override fun getInitialState() = ChatDetailsState(items = listOf(ChatRoomConstants.loadingItem))

    init {
        // Each event carries a program id and its new bookmark status, applied to whatever list
        // the state holds at that moment; if no section lists that id, the state is still
        // re-emitted with loading and error cleared.
        addDisposable(eventsRepository.observeProgramBookmarks()
            .subscribeBy(onNext = { updateProgramBookmark(it.first, it.second) }))
    }

    fun loadChatDetails() {
        channelId?.let { channelId ->
            updateState(ChatDetailsState(items = listOf(ChatRoomConstants.loadingItem), isLoading = true))
            addDisposable(apiFacade.currentAccount?.id.asObservable()
                .flatMap { chatsRepository.getChatDetails(it, channelId) }
                .subscribeOn(schedulerProvider.ioScheduler)
                .observeOn(schedulerProvider.mainScheduler)
                .subscribeBy(onError = ::onError, onNext = ::onChatDetails))
        }
    }

    fun setChannelId(channelId: String) {
        this.channelId = channelId
    }

    fun bookmarkProgram(program: Program) {
        // Success ignores the emitted value and calls updateProgramBookmark with only the id.
        addDisposable(
            bookmarkProgramUseCase.toggleBookmark(program)
                .subscribeOn(schedulerProvider.ioScheduler)
                .observeOn(schedulerProvider.mainScheduler)
                .subscribeBy(onError = ::onProgramBookmarkError, onNext = { updateProgramBookmark(program.id) })
        )
    }

    private fun onChatDetails(data: ChatDetailsQueryData) {
        // Only the first public channel is read; without its channel fragment the method returns
        // and the loading row stays.
        val channelDetails = data.chat.publicChannels.firstOrNull()?.channel?.fragments?.channelFragment ?: return

        val ownerId = data.chat.publicChannels.firstOrNull()?.channelUser?.id
        val description = channelDetails.description

        // A description with no channel name also returns early, while a missing description only
        // omits the details row; e.g. a null description and two plannings give items [section
        // with 2 programs].
        val detailsItem = if (description != null) {
            val channelName = channelDetails.name ?: return
            ChatDetailsItem(
                description = description,
                channelName = channelName,
                eventTitle = data.info
            )
        } else {
            null
        }

        val relatedPrograms = mutableListOf<Program>()

        data.plannings?.core_plannings?.nodes?.filterNotNull()?.forEach {
            relatedPrograms.add(Program.factory.create(it.fragments.programBasicInfo, null))
        }

        // The program section is present even with zero programs, and hasMore is fixed to false.
        val items = listOfNotNull<ChatListItem>(
            detailsItem,
            ProgramSectionItem(
                ProgramListItemData(
                    programs = relatedPrograms,
                    numberOfItems = relatedPrograms.size,
                    hasMore = false
                )
            )
        )

        updateState(state.copy(items = items, isLoading = false))
    }

    private fun onError(e: Throwable) {
        Timber.e(e)
        updateState(state.copy(isLoading = false, errorMessage = errorHandler.getMessage(e)))
    }

    private fun onProgramBookmarkError(e: Throwable) {
        Timber.d(e, "Error bookmarking program!")
        // Network failures leave errorMessage null, so only other failures carry a message.
        val errorMessage = if (e.isNetworkError()) null else errorHandler.getMessage(e)
        updateState(state.copy(isLoading = false, errorMessage = errorMessage))
    }

    /**
     * Update program's bookmark status
     *
     * This is triggered after user clicks on bookmark and when bookmarking request is successful or when bookmarking was done from outside.
     */
    private fun updateProgramBookmark(programId: String, bookmarked: Boolean? = null) {
        var newItems = state.items
        val programs = state.items.filterIsInstance<ProgramSectionItem>().firstOrNull()?.data?.programs
        // Matches only Program entries by id; findLast picks the last match, but the map below
        // replaces every entry with that id.
        val foundProgram = programs?.findLast { it is Program && it.id == programId } as? Program

        if (foundProgram != null) {
            var program: Program = foundProgram
            // A null status comes from the bookmarkProgram success path, so the found program is
            // kept as it is and only the list is rebuilt; a non-null status produces a copy
            // carrying that value.
            if (bookmarked != null) {
                program = Program.`copy$default`(program, null, null, null, null, null, bookmarked, null, null, null, 0, 0, null, false, null, false, null, null, null, 0x3FFFF and 32.inv(), null)
            }

            state.items.filterIsInstance<ProgramSectionItem>().firstOrNull()?.data?.programs?.let { currentPrograms ->
                val newPrograms = currentPrograms.map {
                    when {
                        it is Program && it.id == foundProgram.id -> {
                            program
                        }
                        else -> it
                    }
                }

                val sectionItem = ProgramSectionItem(
                    ProgramListItemData(programs = newPrograms, numberOfItems = newPrograms.size, hasMore = false)
                )

                // Every ProgramSectionItem is replaced by the one rebuilt section and other rows
                // keep their place; e.g. for programs [A, B] and event (B, true) the section
                // becomes [A, B'] with numberOfItems 2.
                newItems = state.items.map {
                    when (it) {
                        is ProgramSectionItem -> {
                            sectionItem
                        }
                        else -> it
                    }
                }
            }
        }

        // Runs whether or not the program was found, so an event with no match still clears
        // loading and any error message.
        updateState(state.copy(items = newItems, isLoading = false, errorMessage = null))
    }
}
