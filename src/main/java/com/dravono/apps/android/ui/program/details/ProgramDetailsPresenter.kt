/*
 * Drives the program details screen: it turns one program's fetched data into a list of screen
 * items, keeps that list current and exposes bookmark, roundtable join and analytics actions.
 * setProgram must run first, because it stores the initData that every request and the placeholder
 * header read. loadProgram then shows a placeholder header and a loading row, fetches the program
 * off the main thread and hands each result to renderProgramSections, which caches it and picks
 * out the header and video items. A timer set by scheduleCountdown re-renders the cached result
 * when the session starts or ends, so the video item follows the session's time window. Bookmark,
 * rating and presence streams either patch the current state in place or trigger a reload, while
 * roundtable join progress goes out on stateRelay instead of through the view state.
 */
package com.dravono.apps.android.ui.program.details

import com.dravono.apps.android.coreapi.JoinRoundtableMutation
import com.dravono.apps.android.ui.exhibitor.BookmarkExhibitorUseCase
import com.dravono.apps.core.data.PreferencesManager
import com.dravono.apps.core.data.UserRepository
import com.dravono.apps.core.data.db.room.entity.connection.ConnectionStatusEntity
import com.dravono.apps.core.data.repository.program.ProgramDetails as ProgramQueryResult
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem as Exhibitor
import com.dravono.apps.core.ui.adapter.program.BookmarkProgramUseCase
import com.dravono.apps.core.ui.adapter.program.Program
import com.dravono.apps.core.ui.base.BasePresenter
import com.dravono.apps.core.ui.base.EventScreenContract
import com.dravono.apps.core.ui.model.ConnectionStatus
import com.dravono.apps.core.ui.model.Person
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import org.threeten.bp.ZonedDateTime
import lib.shared.core.analytics.Analytics
import shared.common.core.app.time.DateProvider
import com.dravono.apps.data.AppStateManager
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Besides the view state from BasePresenter, join progress is pushed separately through
 * stateRelay, and the cached query result is needed later to build the roundtable join data.
 */
class ProgramDetailsPresenter(
    private val userRepository: UserRepository,
    private val bookmarkExhibitorUseCase: BookmarkExhibitorUseCase,
    private val bookmarkProgramUseCase: BookmarkProgramUseCase,
    private val appStateManager: AppStateManager,
    private val preferencesManager: PreferencesManager,
    private val sectionGenerator: ProgramDetailsMapper,
    private val dravonoAnalytics: Analytics,
    private val dateProvider: DateProvider
) : BasePresenter<ProgramDetailsViewState>(), EventScreenContract {

    /**
     * LES DIFFÉRENTES SECTIONS DU SCREEN
     * On conserve des références vers les différents items qu'on utilise
     * dans le screen.
     */

    private var headerItem: HeaderItem? = null
    private var countdownItem: VideoItem? = null

    /**
     * Les données utilisés pour la requête de Program.
     * Valeurs de base (id, titre du header etc). Ça nous permet d'afficher
     * le header sans attendre le chargement des données.
     */
    private lateinit var initData: ProgramInitData

    /**
     * Handle to the single pending countdown timer, so scheduleCountdown can cancel it before it
     * sets a new one.
     */
    private var refreshTimer: Disposable? = null

    /**
     * FLAG POUR INDIQUER SI ON TÉLÉCHARGE LES DONNÉES.
     * NE PAS LANCER PLUSIEURS REQUÊTES !
     */
    private var isRefreshing = false

    private var shouldShowLoading = false

    /**
     * Last fetched result, reused by onCountdownFinished for re-rendering and by
     * onRoundtableJoined for the roundtable settings.
     */
    private var programQueryResult: ProgramQueryResult? = null

    /**
     * Starts at construction time and is reset by trackProgramView, so the reported duration
     * counts from the last tracked view.
     */
    private var lastSeenAt: ZonedDateTime = dateProvider.now()
    /**
     * A PublishRelay replays nothing and never terminates on errors, so a subscriber only sees
     * join states emitted after it subscribes; failures arrive as isJoining = false with a null
     * videoRequest.
     */
    val stateRelay: PublishRelay<JoinState> = PublishRelay.create()

    override fun getInitialState() = ProgramDetailsViewState(emptyList(), false)

    /**
     * INIT.
     */
    fun setProgram(program: ProgramInitData) {
        // Stocke l'init data qui nous servira dans les requêtes.
        initData = program

        // Supprime le header. Sera mis à jour au chargement des données.
        headerItem = null

        // Affiche un état vide.
        updateState(ProgramDetailsViewState(emptyList(), false))

        // Each rating of this program, matched on initData.id, triggers a full reload with the
        // video refreshed; every call to setProgram adds its own subscription to the presenter's
        // disposables.
        val ratingSubscription = eventsRepository.ratedPrograms().filter { it.id == initData.id }.subscribeBy { refresh() }

        addDisposable(ratingSubscription)
    }

    /**
     * LOAD.
     */
    override fun refresh() = loadProgram(true)

    override fun isEnabled(): Boolean = shouldShowLoading

    /**
     * Presence and bookmark streams are subscribed on each attach and patch the already displayed
     * items rather than refetching.
     */
    override fun onAttach() {
        super.onAttach()
        addDisposable(userRepository.personStatusUpdates().subscribeBy(onNext = ::onPersonStatusChanged))
        addDisposable(eventsRepository.observeProgramBookmarks().subscribeBy(onNext = ::onProgramBookmarked))
    }

    fun loadProgram(refreshVideo: Boolean) {
        // isRefreshing is true from subscription until the stream completes, fails or is disposed,
        // so calls in that window return without showing anything.
        if (isRefreshing) {
            return
        }

        // Template à afficher le temps que la requête se termine.
        val headerToDisplay = (headerItem ?: createProgramHeader(initData)).copy(subtitle = null)
        // La vidéo n'est gardée que si la session n'a pas un début dans le futur.
        val countdownToDisplay = countdownItem?.takeIf { it.startsAt?.isAfter(dateProvider.now()) != true }
            ?.copy(refreshVideo = refreshVideo)
        // LoadingItem always goes last; listOfNotNull drops the video row when it was filtered out
        // or never loaded.
        updateState(
            ProgramDetailsViewState(
                items = listOfNotNull(countdownToDisplay, headerToDisplay, LoadingItem),
                showProgramHint = isProgramHintVisible()
            )
        )

        // Runs on the io scheduler and delivers on the main one; the doOnSubscribe and doFinally
        // hooks are what keep the isRefreshing guard accurate.
        val request = eventsRepository.getProgram(initData.id)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)
            .doOnSubscribe { isRefreshing = true }
            .doFinally { isRefreshing = false }

        // onNext may fire more than once; each result is rendered in full with the same
        // refreshVideo flag.
        val disposable = request.subscribeBy(
            onError = this::onProgramFetchError,
            onNext = { queryResult -> renderProgramSections(queryResult, refreshVideo = refreshVideo) },
        )

        addDisposable(disposable)
    }

    /**
     * BOOKMARK
     */

    fun toggleBookmark() {
        if (!appStateManager.isLoggedIn()) {
            // User is not logged in.
            updateState(state.copy(error = errorHandler.loginRequiredMessage))
            return
        }
        // Marks the hint as already seen, so isProgramHintVisible returns false from now on.
        setProgramHintShown(shown = false)

        val request = eventsRepository.toggleBookmark(initData.id)
            .subscribeOn(schedulerProvider.ioScheduler)

        // A successful toggle reloads without refreshing the video; this chain has no observeOn,
        // so both callbacks run on the io scheduler.
        val disposable = request.subscribeBy(this::onBookmarkError, { onBookmarkToggled() })

        addDisposable(disposable)
    }

    fun getInitData(): ProgramInitData {
        return initData
    }

    /**
     * GESTION DU BOOKMARK DES EXPOSANTS ET DES SESSIONS
     */
    fun bookmarkExhibitor(exhibitor: Exhibitor) {
        val request = bookmarkExhibitorUseCase.toggleBookmark(exhibitor)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)

        // The use case emits the updated exhibitor, which then replaces its match inside the
        // exhibitor sections.
        val disposable = request.subscribeBy(onError = ::onBookmarkExhibitorError, onNext = ::updateExhibitor)

        addDisposable(disposable)
    }

    fun bookmarkProgram(program: Program) {
        val request = bookmarkProgramUseCase.toggleBookmark(program)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)

        // Same flow as bookmarkExhibitor, but the emitted program replaces its match in the
        // program sections.
        val disposable = request.subscribeBy(onError = ::onBookmarkProgramError, onNext = ::updateProgram)

        addDisposable(disposable)
    }

    /**
     * AUTRES FONCTIONNALITÉS
     */

    fun getDisplayTitle(): String {
        // On commence par faire confiance au header si il est initialisé.
        return headerItem?.title ?: initData.title
    }

    fun joinRoundtable() {
        // Tells observers a join is in progress before the request starts; onRoundtableJoined or
        // onRoundtableJoinError emits the closing state.
        stateRelay.accept(JoinState(isJoining = true, videoRequest = null))

        val request = eventsRepository.joinRoundtable(initData.id).subscribeOn(schedulerProvider.ioScheduler)
        addDisposable(request.subscribeBy(::onRoundtableJoinError, ::onRoundtableJoined))
    }

    /**
     * ANALYTICS.
     */

    fun trackProgramView() {
        // When eventId is null nothing is tracked and lastSeenAt keeps its previous value.
        val eventId = this.eventId ?: return
        lastSeenAt = dateProvider.now()
        dravonoAnalytics.trackProgramView(eventId, initData.id)
    }

    fun trackProgramViewDuration() {
        val eventId = this.eventId ?: return
        // Whole seconds between the last tracked view and now, for example 10:00:05 to 10:01:35
        // gives 90.
        val durationInSeconds = dateProvider.now().toEpochSecond() - lastSeenAt.toEpochSecond()
        dravonoAnalytics.trackProgramViewDuration(eventId, initData.id, durationInSeconds)
    }

    fun dismissHint() {
        setProgramHintShown(false)
        updateState(state.copy(showProgramHint = false))
    }

    private fun onBookmarkToggled() = loadProgram(false)

    private fun onBookmarkError(it: Throwable) {
        Timber.d(it, "Error bookmarking the program!")
        updateState(state.copy(error = errorHandler.getMessage(it)))
    }

    private fun onBookmarkExhibitorError(it: Throwable) {
        Timber.d(it, "Error bookmarking exhibitor")
        updateState(state.copy(error = errorHandler.getMessage(it)), it)
    }

    private fun onBookmarkProgramError(it: Throwable) {
        Timber.d(it, "Error bookmarking program item")
        updateState(state.copy(error = errorHandler.getMessage(it)), it)
    }

    /**
     * LES FONCTIONS PRIVÉES.
     */
    private fun renderProgramSections(
        queryResult: ProgramQueryResult,
        bookmarked: Boolean? = null,
        refreshVideo: Boolean = true
    ) {
        // The mapper receives bookmarked as null unless a caller passes it; the result is cached
        // before filtering so later re-renders start from the full item list.
        var items = sectionGenerator.createItems(queryResult, bookmarked)
        programQueryResult = queryResult

        // Only the first header and first video item are kept as references; the video copy
        // carries the refreshVideo flag.
        headerItem = items.filterIsInstance<HeaderItem>().firstOrNull()
        countdownItem = items.filterIsInstance<VideoItem>().firstOrNull()?.copy(refreshVideo = refreshVideo)
        eventId = queryResult.programData.program.event?.id

        val countdown = countdownItem
        // The video stays when the session is running now or the header says it is not past; a
        // missing header makes the second check false.
        if (countdown != null && (isSessionInProgress(countdown) || headerItem?.isPast == false)) {
            // The timer for the next boundary re-renders the screen then, so the video item goes
            // once the session ends.
            scheduleCountdown()
            // Every VideoItem is replaced by the stored countdown copy, and the header loses its
            // subtitle while the video is shown.
            items = items.map { item ->
                when (item) {
                    is VideoItem -> countdown
                    is HeaderItem -> item.copy(subtitle = null)
                    else -> item
                }
            }
        } else {
            // A timer is still scheduled here, so a session that starts later brings the video
            // back at its start time.
            scheduleCountdown()
            // Removes the item whose id matches the countdown item, so the video row disappears.
            items = items.filterNot { it.getId() == countdown?.getId() }
        }

        updateState(ProgramDetailsViewState(items, showProgramHint = isProgramHintVisible()))
    }

    private fun isProgramHintVisible(): Boolean {
        return !preferencesManager.getAlreadyLaunchedProgramHint()
    }

    /**
     * The stored flag is the inverse of shown: shown = false stores true, and isProgramHintVisible
     * then returns false.
     */
    private fun setProgramHintShown(shown: Boolean) {
        preferencesManager.setAlreadyLaunchedProgramHint(shown.not())
    }

    private fun updateExhibitor(exhibitor: Exhibitor) {
        // Only exhibitor sections are rebuilt; every item with the same id is swapped for the
        // emitted exhibitor, and any shown error is cleared.
        val items = state.items.map { section ->
            if (section is ExhibitorsSection) {
                section.data.items.map { item ->
                    if (item is Exhibitor && item.id == exhibitor.id) {
                        exhibitor
                    } else {
                        item
                    }
                }.let { exhibitors -> ExhibitorsSection(section.data.copy(items = exhibitors)) }
            } else {
                section
            }
        }

        updateState(state.copy(items = items, error = null))
    }

    private fun updateProgram(programItem: Program) {
        // Remplace la session ayant le même id dans les sections de sessions.
        val items = state.items.map { item ->
            when (item) {
                is ProgramsSection -> {
                    val updatedData = item.data.programs.map { existingItem ->
                        if (existingItem is Program && existingItem.getId() == programItem.getId()) {
                            programItem
                        } else {
                            existingItem
                        }
                    }

                    ProgramsSection(item.data.copy(programs = updatedData))
                }
                else -> item
            }
        }

        updateState(state.copy(items = items, error = null))
    }

    private fun onRoundtableJoinError(it: Throwable) {
        val message = errorHandler.getMessage(it)
        // Closes the joining state on stateRelay and also shows the message in the view state.
        stateRelay.accept(JoinState(isJoining = false, videoRequest = null))
        updateState(state.copy(error = message))
    }

    private fun onRoundtableJoined(it: JoinRoundtableMutation.Data) {
        val sessionId = initData.id
        // Joining only succeeds when the room data is the Vonage variant and the last loaded
        // program carries a roundtable component; otherwise it goes down the error path.
        val vonageRoom = it.core_joinRoundtableRoom.roomData?.asCore_VonageRoundtableRoomData
        val roundtable = programQueryResult?.programData?.program?.roundtable
            ?.fragments?.roundtableComponent
        if (vonageRoom != null && roundtable != null) {
            // The screen's session id comes from initData, while sessionToken, token and myApiKey
            // come from the joined room.
            val videoRequest = RoundtableJoinData(
                sessionId = sessionId,
                backgroundImageUrl = roundtable.videoBackgroundImageUrl,
                sessionToken = vonageRoom.sessionId,
                token = vonageRoom.token,
                myApiKey = vonageRoom.apiKey,
                audioOnly = roundtable.audioOnly,
                moderatedStage = roundtable.moderatedStage
            )
            stateRelay.accept(JoinState(isJoining = false, videoRequest = videoRequest))
        } else {
            onRoundtableJoinError(IllegalStateException("Didn't succeed to join roundtable!"))
        }

    }

    /**
     * Re-renders the last program data once the countdown target is reached
     * and schedules the next countdown.
     */
    private fun onCountdownFinished() {
        // Runs from the timer on the computation scheduler; with nothing cached, no re-render
        // happens and no new timer is set.
        val queryResult = programQueryResult ?: return
        // This uses the defaults, so the video is refreshed and the bookmark argument is null.
        renderProgramSections(queryResult)
        scheduleCountdown()
    }

    // Vrai si maintenant est entre le début et la fin de la session (bornes optionnelles).
    private fun isSessionInProgress(countdown: VideoItem): Boolean {
        val now = dateProvider.now()
        return ((countdown.startsAt != null && now.isAfter(countdown.startsAt)) || countdown.startsAt == null) &&
            ((countdown.endsAt != null && now.isBefore(countdown.endsAt)) || countdown.endsAt == null)
    }

    /**
     * Builds a header from initData alone, so the title, image, dates and bookmark state appear
     * before the request returns.
     */
    private fun createProgramHeader(initData: ProgramInitData): HeaderItem {
        return HeaderItem(
            initData.title,
            null,
            initData.imageUrl,
            false,
            -1,
            0,
            initData.startDate,
            initData.endDate,
            null,
            null,
            null,
            null,
            null,
            isBookmarked = initData.isBookmarked
        )
    }

    private fun onProgramFetchError(it: Throwable) {
        Timber.d(it, "Error fetching program data!")
        val message = errorHandler.getMessage(it)
        // Drops only the loading row, keeping the placeholder header and video, and shows the
        // error message.
        val items = state.items.filterNot { it is LoadingItem }
        updateState(state.copy(items = items, isLoading = false, error = message))
    }

    private fun onPersonStatusChanged(statusUpdate: Pair<String, ConnectionStatusEntity?>) {
        // Updates that arrive while detached are ignored, not queued.
        if (isViewAttached().not()) {
            return
        }
        // The pair holds the person id and a nullable status entity, which ConnectionStatus.from
        // turns into the displayed status.
        val items = state.items.map { item -> applyPersonStatus(item, statusUpdate.first, statusUpdate.second) }
        updateState(state.copy(items = items, error = null))
    }

    private fun applyPersonStatus(item: ListItem, personId: String, status: ConnectionStatusEntity?): ListItem {
        // Only attendee sections hold people; every other item is returned untouched.
        if (item !is AttendeesSection) {
            return item
        }
        val connectionStatus = ConnectionStatus.from(status)
        val people = item.data.people.map { listItem ->
            if (listItem is Person && listItem.matchesId(personId)) {
                listItem.withStatus(connectionStatus)
            } else {
                listItem
            }
        }
        return AttendeesSection(item.data.copy(people = people))
    }

    private fun onProgramBookmarked(pair: Pair<String, Boolean>) {
        val programId = pair.first
        val isBookmarked = pair.second
        // Looks for the bookmarked id across all program sections; when it isn't shown, nothing
        // changes.
        val existingProgram = state.items
            .mapNotNull { (it as? ProgramsSection)?.data?.programs }
            .flatten()
            .firstOrNull { it is Program && it.getId() == programId }
        // A copy of the found program with the new bookmark flag goes through updateProgram, which
        // replaces every program with that id.
        existingProgram?.let { updateProgram(Program.`copy$default`(it as Program, null, null, null, null, null, isBookmarked, null, null, null, 0, 0, null, false, null, false, null, null, null, 0x3FFFF and 32.inv(), null)) }
    }

    private fun scheduleCountdown() {
        // Cancels any earlier timer so at most one countdown is pending.
        refreshTimer?.dispose()
        refreshTimer = null
        val countdown = countdownItem ?: return
        val now = dateProvider.now()
        // The start time is the target while it is still ahead, then the end time; once both have
        // passed, no timer is set.
        val target = when {
            countdown.startsAt != null && now.isBefore(countdown.startsAt) -> countdown.startsAt
            countdown.endsAt != null && now.isBefore(countdown.endsAt) -> countdown.endsAt
            else -> return
        } ?: return

        // For example, a start 30 seconds away gives a 30000 ms timer; firing at the start
        // re-renders, and the next call targets the end time.
        val delay = target.toInstant().toEpochMilli() - now.toInstant().toEpochMilli()
        val timer = Completable.timer(delay, TimeUnit.MILLISECONDS, schedulerProvider.computationScheduler)
            .subscribeBy(onComplete = { onCountdownFinished() })

        // Added to the presenter's disposables as well, so the timer is also cleared on teardown.
        addDisposable(timer)
        refreshTimer = timer
    }
}
