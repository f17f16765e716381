/*
 * Shows one session's details as a list drawn from the presenter's view state, and turns list
 * clicks into presenter calls or navigation. The presenter gets the program from the arguments
 * once. Each view then sets up the list, attaches the presenter, subscribes to its join stream and
 * asks for a refresh. onDestroyView undoes the subscription and the attach. A join state that
 * carries a room starts the video call activity. Sub-screens are handed to the hosting
 * ProgramCarouselActivity.
 */
package com.dravono.apps.android.ui.program.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravono.apps.android.atdmena.R
import com.dravono.apps.android.ui.program.details.speakers.ProgramSpeakersArgs
import com.dravono.apps.android.ui.program.linked.LinkedProgramListArgs
import com.dravono.apps.android.ui.program.linked.LinkedProgramListFragment
import com.dravono.apps.android.ui.program.details.speakers.ProgramSpeakersFragment
import com.dravono.apps.core.data.model.general.Discussion
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import com.dravono.apps.core.ui.adapter.program.Program
import com.dravono.apps.core.ui.adapter.program.ProgramListItemData
import com.dravono.apps.core.ui.adapter.vh.VideoStream
import com.dravono.apps.core.ui.base.BaseFragment
import com.dravono.apps.core.ui.utils.ViewUtils
import com.dravono.apps.feature.chat.chatroom.detail.live.ChatDetailsArgs
import com.dravono.apps.feature.chat.chatroom.detail.live.ChatDetailsFragment
import com.dravono.apps.feature.chat.video.VonageVideoActivity
import com.dravono.apps.feature.chat.video.VonageVideoConfig
import com.dravono.apps.feature.chat.video.client.CallType
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

/** One session's details page: the presenter's items for the program in its arguments. */
class ProgramDetailsFragment : BaseFragment<ProgramDetailsViewState, ProgramDetailsPresenter>(),
    ProgramDetailsAdapter.Callbacks {

    /**
     * The adapter lives as long as the fragment, not its view, and each onViewCreated attaches it
     * to the new RecyclerView.
     */
    private val adapter = ProgramDetailsAdapter(this)
    /**
     * Set in onViewCreated and disposed in onDestroyView, so each view has at most one join
     * subscription.
     */
    private var joinDisposable: Disposable? = null

    /**
     * Read from the arguments on every access; requireArguments throws if newInstance did not set
     * them.
     */
    private val program: Program
        get() = requireArguments().getSerializable(ARG_PROGRAM) as Program

    override fun createViewModel(): ProgramDetailsPresenter =
        ViewModelProvider(this, viewModelFactory).get(ProgramDetailsPresenter::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter comes from a ViewModelProvider scoped to this fragment and outlives
        // recreation, so setProgram runs only on first creation.
        if (savedInstanceState == null) {
            presenter.setProgram(ProgramInitData.from(program))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_program_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.detailsList)
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        view.findViewById<View>(R.id.programHint).setOnClickListener { presenter.dismissHint() }
        super.onViewCreated(view, savedInstanceState)
        presenter.onAttach()
        // observeOn the main thread because onJoinState reads the presenter and starts an
        // activity.
        joinDisposable = presenter.stateRelay.observeOn(AndroidSchedulers.mainThread()).subscribe(::onJoinState)
        presenter.refresh()
    }

    override fun onResume() {
        super.onResume()
        // Paired with trackProgramViewDuration in onPause, which runs before super.onPause.
        presenter.trackProgramView()
    }

    override fun onPause() {
        presenter.trackProgramViewDuration()
        super.onPause()
    }

    override fun onDestroyView() {
        // Disposed before the presenter detaches, so no join state reaches a fragment without a
        // view.
        joinDisposable?.dispose()
        presenter.onDetach()
        super.onDestroyView()
    }

    override fun renderState(state: ProgramDetailsViewState) {
        // State can arrive while there is no view; it is then dropped.
        val view = view ?: return
        ViewUtils.setTextOrGone(view.findViewById<TextView>(R.id.detailsError), state.error)
        // The hint shows while state.showProgramHint holds; tapping it calls dismissHint.
        view.findViewById<View>(R.id.programHint).visibility = if (state.showProgramHint) View.VISIBLE else View.GONE
        adapter.setItems(state.items)
    }

    /** A joined roundtable opens its video call. */
    private fun onJoinState(state: JoinState) {
        // A state without a room (still joining, or failed) opens nothing.
        val room = state.videoRequest ?: return
        // For example, a room with audioOnly true opens a ROUNDTABLE_AUDIO call, otherwise a
        // ROUNDTABLE call.
        val type = if (room.audioOnly) CallType.ROUNDTABLE_AUDIO else CallType.ROUNDTABLE
        val config = VonageVideoConfig(room.sessionId, room.sessionToken, room.token, room.myApiKey, type,
            presenter.getDisplayTitle(), room.backgroundImageUrl, room.moderatedStage, emptyList())
        startActivity(VonageVideoActivity.createIntentWithConfig(requireContext(), config))
    }

    /** Opens a screen over the carousel's pages. */
    private fun open(fragment: androidx.fragment.app.Fragment) {
        (activity as? ProgramCarouselActivity)?.openScreen(fragment)
    }

    override fun onJoinClick() = presenter.joinRoundtable()

    /**
     * The register button toggles the session's bookmark.
     */
    override fun onRegisterClick() = presenter.toggleBookmark()

    override fun onDiscussionClick(discussion: Discussion, videoStream: VideoStream?, imageUrl: String?) {
        // Only the discussion's channelId is passed on; videoStream and imageUrl are ignored.
        open(ChatDetailsFragment().apply { arguments = ChatDetailsArgs(discussion.channelId).toBundle() })
    }

    override fun onItemClick(item: ListItem) {
        // SpeakersItem also serves attendees; only items whose type is "speakers" open the
        // speakers screen, and others do nothing.
        if (item is SpeakersItem && item.data.type == "speakers") {
            // The ids come from the fragment's program argument, and the title comes from the
            // presenter.
            val args = ProgramSpeakersArgs(program.id, program.eventId, presenter.getDisplayTitle())
            open(ProgramSpeakersFragment().apply { arguments = args.toBundle() })
        }
    }

    /** The linked programs' section (the one without a title) opens their list. */
    override fun onSectionSeeMore(item: ProgramListItemData) {
        if (item.title == null) {
            val args = LinkedProgramListArgs.Builder(program.id, presenter.getDisplayTitle()).build()
            open(LinkedProgramListFragment().apply { arguments = args.toBundle() })
        }
    }

    /**
     * A plain click on a listed program toggles its bookmark, and opening it goes through
     * onProgramClickedAt.
     */
    override fun onProgramClicked(program: Program) = presenter.bookmarkProgram(program)

    override fun onProgramClickedAt(program: Program, allPrograms: List<Program>, index: Int) {
        // For example, index 2 of five programs opens the carousel over all five at the third.
        startActivity(ProgramCarouselActivity.newIntent(requireContext(), allPrograms, index))
    }

    override fun onExhibitorClick(exhibitor: ExhibitorItem, allExhibitors: List<ExhibitorItem>, index: Int) {
    }

    override fun onExhibitorAttendChanged(exhibitor: ExhibitorItem, attend: Boolean) {
    }

    companion object {
        private const val ARG_PROGRAM = "program"

        /**
         * Stores the program under the key the program getter reads; the getter casts it back to
         * Program.
         */
        fun newInstance(program: Program): ProgramDetailsFragment =
            ProgramDetailsFragment().apply { arguments = bundleOf(ARG_PROGRAM to program) }
    }
}
