/*
 * Drives the event screen: fetchEvent, reached through refresh or reloadEvent, subscribes to the
 * repository stream for an event by id or slug and posts a delayed loading placeholder. Each
 * emission rebuilds the whole view state from the mapper's sections, an advertisement and a
 * profile mask. When the event has a Twitter hashtag, fetchTweets runs next and patches only the
 * matching TweetsSection inside the current items. The fetch callbacks write the fields event,
 * layout, twitterHashtag, title, eventId and slug, which later calls such as fetchTweets,
 * logEventView and toggleTimezoneDisplay read, so those calls depend on a prior emission. Before
 * starting again, each stream disposes its previous subscription through the disposable kept for
 * it.
 */
package com.dravono.apps.android.ui.home.event

import android.content.Context
import com.dravono.apps.android.atdmena.R
import com.dravono.apps.android.coreapi.EventQuery
import com.dravono.apps.android.coreapi.type.Core_EventViewsLayout
import com.dravono.apps.android.ui.home.event.items.AdvertisementSection
import com.dravono.apps.android.ui.home.event.items.EventHeaderItem
import com.dravono.apps.android.ui.home.event.items.EventItemView
import com.dravono.apps.android.ui.home.event.items.ExhibitorAdvertisement
import com.dravono.apps.android.ui.home.event.items.LoadingItem
import com.dravono.apps.android.ui.home.event.items.RedirectUrlAdvertisement
import com.dravono.apps.android.ui.home.event.items.TweetsSection
import com.dravono.apps.android.ui.person.mask.Mask
import com.dravono.apps.android.ui.person.mask.NoMask
import com.dravono.apps.android.ui.person.mask.ProfileMask
import com.dravono.apps.core.data.db.room.model.event.Event
import com.dravono.apps.core.ui.base.BasePresenter
import com.dravono.apps.core.ui.base.EventScreenContract
import com.dravono.apps.core.ui.base.updateStateDelayed
import com.dravono.apps.core.ui.model.AddressModelMapper
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorInfoMapper
import com.dravono.apps.core.data.model.event.EventData
import app.modules.core.base.common.logging.ErrorLogger
import lib.shared.core.analytics.Analytics
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.net.URLEncoder
import timber.log.Timber

/**
 *
 * ViewModel for event screen. Responsible for sequencing data fetching and creating the view
 * state.
 *
 */
class EventViewModel(
    private val context: Context,
    private val analytics: Analytics,
    private val eventSectionGenerator: EventScreenMapper
): BasePresenter<EventViewState>(), EventScreenContract {

    /**
     * Last fetched event entity; toggleTimezoneDisplay returns without doing anything while this
     * is null.
     */
    private var event: Event? = null
    private var slug: String? = null
    private var title: String? = null
    /**
     * Set when a fetch starts and cleared on the first emission or on an error; isLoading reports
     * it.
     */
    private var loading: Boolean = false

    /**
     * Cleared at the start of every fetchEvent, so fetchTweets cannot use the tag of a previously
     * shown event.
     */
    private var twitterHashtag: String? = null

    /**
     * Each stream keeps its own disposable, so it can cancel just its previous subscription while
     * addDisposable also registers it with the base presenter.
     */
    private var tweetsDisposable: Disposable? = null
    private var eventDisposable: Disposable? = null
    private var eventIdChangesDisposable: Disposable? = null
    /**
     * LIST until an emission says GRID; it is carried into the loading state, so after the first
     * load the placeholder uses the last known layout.
     */
    private var layout = EventLayout.LIST

    override fun getInitialState() = EventViewState(eventTitle = null, items = emptyList())

    init {
        updateState(
            EventViewState(
                eventTitle = null,
                items = emptyList(),
                layout = layout,
                coloring = null,
                isLoading = false
            )
        )
    }


    /**
     * Returns null if the event is hidden or has no advertisement. Only the first advertisement is
     * used: the redirect type is checked before the exhibitor type, and any other type also yields
     * null.
     */
    private fun createAdvertisement(event: EventQuery.Data): AdvertisementSection? {
        if(eventsRepository.isEventHidden(event.core_event.id)){
            return null
        }
        val ad = event.core_event.advertisements?.firstOrNull() ?: return null

        val redirectUrlAd = ad.asCore_RedirectUrlAdvertisement
        if(redirectUrlAd != null){
            return RedirectUrlAdvertisement(
                id = redirectUrlAd.id,
                imageUrl = redirectUrlAd.imageUrl,
                redirectUrl = redirectUrlAd.redirectUrl
            )
        }

        val exhibitorAd = ad.asCore_ExhibitorAdvertisement
        if(exhibitorAd != null){
            return ExhibitorAdvertisement(
                id = exhibitorAd.id,
                exhibitor = ExhibitorInfoMapper.fromBasicInfo(exhibitorAd.exhibitor.fragments.basicExhibitorInfo),
                imageUrl = exhibitorAd.imageUrl,
            )
        }
        return null
    }

    fun getTitle() = title

    fun getSlug() = slug

    /**
     * Either an id or a slug is enough to fetch. The tweet and event subscriptions are disposed
     * first, so a slow earlier response cannot overwrite the new event.
     */
    private fun fetchEvent(eventId: String?, slug: String?) {
        tweetsDisposable?.dispose()
        eventDisposable?.dispose()
        twitterHashtag = null

        if (eventId == null && slug == null) {
            ErrorLogger.log("Unexpected error: view model received null for both event id and event slug!!")
            updateState(EventViewState(eventTitle = null, items = emptyList()))
            return
        }

        // The loading placeholder is posted through updateStateDelayed with a 150 ms delay on the
        // computation scheduler.
        updateStateDelayed(
            EventViewState(
                eventTitle = null,
                items = listOf(LoadingItem),
                layout = this.layout,
                coloring = null,
                isLoading = true
            ),
            delayMs = 150,
            delayScheduler = schedulerProvider.computationScheduler
        )
        loading = true

        // Only subscribeOn is set here, unlike in fetchTweets, so the three callbacks run on
        // whichever thread the repository emits on.
        val disposable = eventsRepository
            .getEvent(eventId, slug)
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribeBy(
                onError = this::onEventFetchError,
                onComplete = this::onEventFetchCompleted,
                onNext = this::onEventFetched
            )
        eventDisposable = disposable
        addDisposable(disposable)
    }

    /**
     * Yields NoMask when there is no event person, or when hasPendingChanges is exactly false. A
     * null hasPendingChanges falls through and still builds a ProfileMask from the profile fields.
     */
    private fun createProfileMask(event: EventQuery.Data): Mask {
        val profile = event.core_event.eventPerson?.fragments?.eventPerson ?: return NoMask

        if(profile.hasPendingChanges == false){
            return NoMask
        }

        val address = profile.address?.fragments?.address?.let{ AddressModelMapper.map(it) }
        val landline = profile.landlinePhone?.formattedNumber
        val mobile = profile.mobilePhone?.formattedNumber
        return ProfileMask(
            photo = profile.photoUrl,
            firstName = profile.firstName,
            lastName = profile.lastName,
            jobTitle = profile.jobTitle,
            organization = profile.organization,
            biography = profile.biography,
            landlinePhone = landline,
            mobilePhone = mobile,
            address = address,
            website = profile.websiteUrl,
            email = profile.email
        )
    }

    private fun onEventFetchCompleted(){
        Timber.d("Successfully fetched event.")
    }

    /**
     * Keeps the current items and only adds the error message, so content already on screen stays
     * visible.
     */
    private fun onEventFetchError(error: Throwable){
        Timber.d(error, "Error fetching an event!")
        loading = false
        updateState(state.copy(error = errorHandler.getMessage(error)))
    }

    /**
     * Fields are assigned before the state is built. eventId and slug are overwritten with the
     * server's values, so a screen opened by slug alone refreshes by id afterwards.
     */
    private fun onEventFetched(data: EventData) {

        loading = false
        event = data.event
        // Any viewsLayout other than GRID, including null or unknown values, becomes LIST.
        layout = when(data.data.core_event.contents.viewsLayout){
            Core_EventViewsLayout.GRID -> EventLayout.GRID
            else -> EventLayout.LIST
        }
        twitterHashtag = data.data.core_event.twitterHashtag
        title = data.data.core_event.title

        eventId = data.data.core_event.id
        slug = data.data.core_event.slug

        val ad = createAdvertisement(data.data)
        val mask = createProfileMask(data.data)

        val isAttending = data.data.core_event.userStatus?.isAttending == true
        val isFeedFollowed = data.data.core_event.userStatus?.isFeedFollowed == true

        // The mapper returns a pair: the first value is the list of items, the second is the
        // coloring.
        val sections = this.eventSectionGenerator.buildScreen(data)

        updateState(
            EventViewState(
                eventTitle = data.data.core_event.title,
                items = sections.first,
                layout = this.layout,
                coloring = sections.second,
                advertisement = ad,
                profileMask = mask,
                isEventAttended = isAttending,
                isFeedFollowed = isFeedFollowed,
            )
        )

        // orEmpty makes a null tag and an empty tag both skip tweets. fetchTweets starts only
        // after the new items are in the state, because it replaces a TweetsSection found in
        // state.items.
        if(twitterHashtag.orEmpty().isNotEmpty()){
            fetchTweets()
        }

    }

    override fun onEventIdChanged(eventId: String?) {
        super.onEventIdChanged(eventId)
        eventsRepository.setActiveEventId(eventId)
    }

    /**
     * Public, but it needs twitterHashtag from a prior emission. The tag is URL-encoded as UTF-8,
     * so "#conf" is sent as "%23conf", and the count limit comes from an integer resource.
     */
    fun fetchTweets(){
        tweetsDisposable?.dispose()
        val hashtag = twitterHashtag
        if (hashtag == null) {
            Timber.e("Can't fetch twitter info: either event or its twitter tag is null!")
            return
        }

        val twitterHashtagEncoded = URLEncoder.encode(hashtag, "utf-8")
        val count = context.resources.getInteger(R.integer.tweets_display_limit)

        // observeOn main makes both callbacks read and copy state on the main thread.
        val disposable = eventsRepository
            .getTweets(twitterHashtagEncoded, count)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)
            .subscribeBy(
                onError = { error ->
                    Timber.d(error, "Error fetching tweets")
                    val tweetsSection = TweetsSection(
                        hashtag,
                        isLoading = false,
                        hasError = true,
                        tweets = emptyList()
                    )
                    updateState(
                        state.copy(
                            items = state.items.map {
                                // Only sections whose tag equals this hashtag are marked as
                                // failed. If none match, the items are unchanged and only
                                // isLoading is reset.
                                if (it is TweetsSection && it.tag == hashtag) {
                                    tweetsSection
                                } else {
                                    it
                                }
                            },
                            isLoading = false
                        )
                    )
                },
                onSuccess = { tweets ->
                    val tweetsSection = TweetsSection(
                        hashtag,
                        isLoading = false,
                        hasError = false,
                        tweets = tweets.tweets
                    )
                    val mappedList = state.items.map {
                        // Every section whose tag matches is replaced by the same new instance.
                        if (it is TweetsSection && it.tag == hashtag) {
                            tweetsSection
                        } else {
                            it
                        }
                    }

                    // An empty tweets section is not shown at all
                    val newList = if (tweets.tweets.isNullOrEmpty()) {
                        // Null or empty tweets drop the section. remove finds the instance placed
                        // just above, but it removes only its first occurrence.
                        mappedList.toMutableList().apply { remove(tweetsSection) }
                    } else {
                        mappedList
                    }

                    updateState(
                        state.copy(
                            items = newList,
                            isLoading = false
                        )
                    )
                }
            )
        addDisposable(disposable)
        tweetsDisposable = disposable
    }

    /**
     * The id and slug are stored before refresh, because refresh reads these fields.
     */
    fun reloadEvent(eventId: String?, slug: String?) {
        this.eventId = eventId
        this.slug = slug
        refresh()

        // Each call replaces the previous subscription. Any later emission equal to this event id
        // triggers another refresh.
        eventIdChangesDisposable?.dispose()
        // Errors from this stream are ignored. The comparison uses the eventId parameter captured
        // here, not the field that onEventFetched may later overwrite.
        val disposable = eventsRepository.observeEventIdChanges().subscribeBy(
            onError = {},
            onNext = {
                if (it == eventId) {
                    refresh()
                }
            }
        )
        eventIdChangesDisposable = disposable
        addDisposable(disposable)
    }

    /**
     * Tracking is skipped with a log until an id is known, either passed to reloadEvent or set by
     * a fetched event.
     */
    fun logEventView(eventView: EventItemView) {
        val currentEventId = eventId ?: run {
            Timber.e("Can't log event, eventId == null!\n\t${eventView}")
            return
        }
        analytics.trackEventView(currentEventId, eventView.trackingName)
    }

    /**
     * Re-fetches with whatever id and slug the fields hold at the moment of the call.
     */
    override fun refresh() {
        fetchEvent(eventId, slug)
    }

    fun isEventFavorited(eventId: String): Boolean {
        return eventsRepository.isEventFavorited(eventId)
    }

    override fun isLoading(): Boolean = loading

    /**
     * The flipped flag is written through the repository upsert. The screen is updated only when
     * the upsert completes.
     */
    fun toggleTimezoneDisplay() {
        val oldEvent = event
        if (oldEvent == null) {
            return
        }
        val updatedEvent = oldEvent.copy(toggledTimezoneDisplay = !oldEvent.toggledTimezoneDisplay)
        eventsRepository.upsert(updatedEvent)
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribeBy(
                onError = this::onTimezoneChangeError,
                onComplete = { onTimezoneChangeFinished(updatedEvent) }
            )
    }

    /**
     * The event field is updated before the header lookup, so it holds the new value even when no
     * header is shown.
     */
    private fun onTimezoneChangeFinished(updatedEvent: Event) {
        event = updatedEvent
        val header = state.items.firstOrNull { it is EventHeaderItem } as? EventHeaderItem

        // Without a header item the state is left untouched.
        header ?: return
        val newHeader = header.copy(event = updatedEvent)

        // Every EventHeaderItem is replaced with the copy. The error and the advertisement are
        // cleared at the same time.
        updateState(
            state.copy(
                items = state.items.map { if (it is EventHeaderItem) {
                    newHeader
                } else
                    it
                },
                error = null,
                advertisement = null
            )
        )
    }

    /**
     * On failure, the event field and the items keep their old timezone setting; only the error
     * message is set.
     */
    private fun onTimezoneChangeError(error: Throwable) {
        Timber.d(error, "Error updating timezone setting for the event!")
        updateState(state.copy(error = errorHandler.getMessage(error)))
    }

}
