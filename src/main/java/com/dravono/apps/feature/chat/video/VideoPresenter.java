/*
 * Turns the call client's publisher, subscribers and connections into a sorted view state and a
 * participant list for the call screen. Client callbacks and user actions push ticks into a relay,
 * and once connect has run those ticks are throttled to one layout pass per 750 ms on the main
 * scheduler. Each pass collects and orders items, shows up to six (one in compact mode, all for
 * roundtable audio), turns on video for shown subscribers, summarises the rest, and sends every
 * participant, sorted by item id, to the communicator. bind has to run before any pass, since the
 * pass calls the communicator it sets.
 */
package com.dravono.apps.feature.chat.video;

import com.opentok.android.Connection;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;
import com.dravono.apps.core.ui.base.BasePresenter;
import com.dravono.apps.data.AppState;
import com.dravono.apps.feature.chat.video.client.CallType;
import com.dravono.apps.feature.chat.video.client.ChannelUser;
import com.dravono.apps.feature.chat.video.client.ConnectionData;
import com.dravono.apps.feature.chat.video.client.VonageCallClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.sequences.SequencesKt;

/**
 * Registers itself as the client's listener and serves as the comparator for its own stream
 * ordering.
 */
public final class VideoPresenter extends BasePresenter<VideoViewState> implements VonageCallClient.Listener, Comparator<ChatItem> {
    /**
     * Set by the speaker callback and consumed by the next throttled pass, which clears it, so a
     * change reaches at most one state.
     */
    private String activeSpeakerId;
    private boolean compactMode;
    private VideoCommunicator communicator;
    private final VonageCallClient callClient;
    /**
     * Last status reported by the client, IDLE until the first report; throttled passes use it as
     * the state's status.
     */
    private ConnectionStatus connectionStatus;
    private boolean frozen;
    /**
     * Carries layout requests; a PublishRelay drops values that arrive before scheduleLayoutUpdate
     * subscribes.
     */
    private final com.jakewharton.rxrelay3.PublishRelay<Integer> layoutUpdates;

    public final void bind(VideoCommunicator videoCommunicator, VonageVideoConfig vonageVideoConfig) {
        this.communicator = videoCommunicator;
        this.callClient.configure(vonageVideoConfig);
    }

    public final boolean isConnected() {
        return this.callClient.getSession() != null;
    }

    public final void connect() {
        this.callClient.connect();
        scheduleLayoutUpdate();
    }

    /**
     * Builds one item for the local publisher when the client knows the local participant, one per
     * subscriber, and one pending item per connection without a subscribed stream, then drops the
     * absent publisher item and sorts with compare.
     */
    private final List<ChatItem> collectStreams() {
        ChatItem chatItem;
        ChatParticipant localParticipant = this.callClient.getLocalParticipant();
        if (localParticipant != null) {
            PublisherKit publisher = this.callClient.getPublisher();
            PublisherKit publisherKit = this.callClient.getPublisher();
            chatItem = new PublisherStreamItem(publisher, localParticipant, this.callClient.isSpeaking(publisherKit != null ? publisherKit.getStream() : null));
        } else {
            chatItem = null;
        }
        Iterable<Subscriber> subscribers = this.callClient.getSubscribers();
        // A connection is covered when any subscriber's stream has an equal connection: with
        // connections A, B, C and subscribers on A and C, only B becomes pending.
        Iterable<Connection> connections = CollectionsKt.toList(this.callClient.getConnections());
        ArrayList<Connection> pendingConnections = new ArrayList<>();
        for (Connection connection : connections) {
            boolean hasSubscriber = false;
            Iterator<Subscriber> it = subscribers.iterator();
            while (it.hasNext()) {
                Stream stream = it.next().getStream();
                if (Objects.equals(stream != null ? stream.getConnection() : null, connection)) {
                    hasSubscriber = true;
                    break;
                }
            }
            // connections without a subscribed stream are shown as pending items
            if (!hasSubscriber) {
                pendingConnections.add(connection);
            }
        }
        Collection pendingItems = new ArrayList(CollectionsKt.collectionSizeOrDefault(pendingConnections, 10));
        Iterator<Connection> it2 = pendingConnections.iterator();
        while (it2.hasNext()) {
            Connection pending = it2.next();
            pendingItems.add(new PendingConnectionItem(pending, participantForConnection(pending)));
        }
        // Kotlin's sortedWith is stable, so items the comparator ties keep this order:
        // subscribers, then the local item, then pending connections.
        return SequencesKt.toList(SequencesKt.sortedWith(SequencesKt.filterNotNull(SequencesKt.plus(SequencesKt.plus(SequencesKt.map(CollectionsKt.asSequence(subscribers),
                subscriber -> new SubscriberStreamItem(subscriber, participantForSubscriber(subscriber), this.callClient.isSpeaking(subscriber.getStream()))),
                chatItem), pendingItems)), this));
    }

    public final void leaveSession() {
        this.callClient.leaveSession();
    }

    @Override
    protected boolean isFrozen() {
        return this.frozen;
    }

    public final void startPublishing() {
        this.callClient.startPublishing();
    }

    public final void stopPublishing() {
        this.callClient.stopPublishing();
    }

    public final void toggleVideo() {
        this.callClient.toggleVideo();
        requestLayoutUpdate();
    }

    public final void toggleAudio() {
        this.callClient.toggleAudio();
        requestLayoutUpdate();
    }

    public final void swapCamera() {
        this.callClient.swapCamera();
    }

    /**
     * Rules apply in turn: the focused stream first, then priority items, pinned items, and
     * subscriber items; a pinned local item therefore precedes an unpinned subscriber.
     */
    @Override
    public int compare(ChatItem first, ChatItem second) {
        if (Objects.equals(first.getId(), this.callClient.getFocusedStreamId())) {
            return -1;
        }
        if (Objects.equals(second.getId(), this.callClient.getFocusedStreamId())) {
            return 1;
        }
        if (first.hasPriority() && !second.hasPriority()) {
            return -1;
        }
        if (!first.hasPriority() && second.hasPriority()) {
            return 1;
        }
        if (first.isPinned() && !second.isPinned()) {
            return -1;
        }
        if (!first.isPinned() && second.isPinned()) {
            return 1;
        }
        if ((first instanceof SubscriberStreamItem) && !(second instanceof SubscriberStreamItem)) {
            return -1;
        }
        if (!(first instanceof SubscriberStreamItem) && second instanceof SubscriberStreamItem) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onActiveSpeakerChanged(String activeSpeakerId) {
        this.activeSpeakerId = activeSpeakerId;
        requestLayoutUpdate();
    }

    @Override
    public void onConnectionStatusChanged(ConnectionStatus status) {
        this.connectionStatus = status;
        requestLayoutUpdate();
    }

    @Override
    public void onConnectionsChanged(Publisher publisher, Set<Connection> connections, Set<? extends Subscriber> subscribers) {
        requestLayoutUpdate();
    }

    /**
     * Any app data change ends the session after the base handling.
     */
    @Override
    public void onDataChanged(AppState previous, AppState current) {
        super.onDataChanged(previous, current);
        leaveSession();
    }

    @Override
    public void onRefreshRequested() {
        // Runs at once, skipping the throttle; the null status makes updateLayout keep the current
        // state's status, and no speaker is passed.
        updateLayout((ConnectionStatus) null, (String) null);
    }

    @Override
    public void onStreamUpdated(String streamId, boolean hasVideo, boolean hasAudio) {
        requestLayoutUpdate();
    }

    public final void pauseCall() {
        this.callClient.pause();
    }

    public final void resumeCall() {
        this.callClient.resume();
    }

    public final void setCompactMode(boolean compactMode) {
        // Only an actual change schedules a new layout pass.
        if (this.compactMode != compactMode) {
            this.compactMode = compactMode;
            requestLayoutUpdate();
        }
    }

    @Override
    public VideoViewState getInitialState() {
        return new VideoViewState();
    }

    public VideoPresenter(VonageCallClient vonageCallClient) {
        this.callClient = vonageCallClient;
        // Starts from the all-defaults state (mask 127): IDLE, empty lists, false flags, null
        // message.
        updateState(new VideoViewState((ConnectionStatus) null, (List) null, (List) null, false, false, false, (String) null, 127, null));
        this.callClient.setListener(this);
        this.layoutUpdates = com.jakewharton.rxrelay3.PublishRelay.create();
        this.connectionStatus = ConnectionStatus.IDLE;
    }

    private final void updateLayout(ConnectionStatus status, String activeSpeakerId) {
        List<ChatItem> allStreams = collectStreams();
        // Example with nine items in a video call: six shown, or one in compact mode; roundtable
        // audio calls show all nine.
        List visibleStreams = CollectionsKt.take(allStreams, this.callClient.getConfig().getType() == CallType.ROUNDTABLE_AUDIO ? Integer.MAX_VALUE : this.compactMode ? 1 : 6);
        Iterator it = visibleStreams.iterator();
        while (true) {
            boolean shouldSubscribe = false;
            if (!it.hasNext()) {
                break;
            }
            ChatItem chatItem = (ChatItem) it.next();
            if (!(chatItem instanceof SubscriberStreamItem)) {
                chatItem = null;
            }
            SubscriberStreamItem subscriberStreamItem = (SubscriberStreamItem) chatItem;
            SubscriberKit subscriberKit = subscriberStreamItem != null ? subscriberStreamItem.getSubscriber() : null;
            // Non-subscriber items and subscribers already receiving video are left alone; nothing
            // here turns video off.
            if (subscriberKit != null && !subscriberKit.getSubscribeToVideo()) {
                shouldSubscribe = true;
            }
            if (shouldSubscribe) {
                subscriberKit.setSubscribeToVideo(true);
            }
        }
        // Participants always start after the sixth item, whatever the shown count, and stop at
        // 31: with 40 items, 6 shown plus 31 gives 37, so a HighlightedItem(40, 37) is appended;
        // compact mode with 4 items gives HighlightedItem(4, 1).
        List participants = SequencesKt.toMutableList(SequencesKt.take(SequencesKt.map(SequencesKt.drop(CollectionsKt.asSequence(allStreams), 6), item -> item.getParticipant()), 31));
        int size = visibleStreams.size() + participants.size();
        if (size < allStreams.size()) {
            participants.add(new HighlightedItem(allStreams.size(), size));
        }
        PublisherKit publisher = this.callClient.getPublisher();
        boolean hasVideo = publisher != null && publisher.getPublishVideo();
        PublisherKit publisher2 = this.callClient.getPublisher();
        boolean hasAudio = publisher2 != null && publisher2.getPublishAudio();
        boolean isModeratedStage = this.callClient.getConfig().isModeratedStage();
        if (status == null) {
            // A null status, as from onRefreshRequested, keeps the status already in the state.
            status = getState().getConnectionStatus();
        }
        updateState(getState().copy(status, visibleStreams, participants, hasVideo, hasAudio, isModeratedStage, activeSpeakerId));
        // String.valueOf turns a null id into "null", so items without an id sort instead of
        // throwing.
        Comparator<ChatItem> participantOrder = Comparator.comparing(item -> String.valueOf(item.getId()));
        Iterable sortedStreams = CollectionsKt.sortedWith(allStreams, participantOrder);
        Collection orderedParticipants = new ArrayList(CollectionsKt.collectionSizeOrDefault(sortedStreams, 10));
        Iterator it2 = sortedStreams.iterator();
        while (it2.hasNext()) {
            orderedParticipants.add(((ChatItem) it2.next()).getParticipant());
        }
        // Receives a participant for every collected item, shown or not, including pending
        // connections and the local user.
        this.communicator.updateParticipants((List) orderedParticipants);
    }

    private final ChatParticipant participantForSubscriber(Subscriber subscriber) {
        Stream stream = subscriber.getStream();
        return participantForConnection(stream.getConnection());
    }

    private final void requestLayoutUpdate() {
        // The value is ignored; each emission just asks for a layout pass.
        this.layoutUpdates.accept(0);
    }

    private final void scheduleLayoutUpdate() {
        // throttleLatest runs the first tick at once and then at most one per 750 ms, using the
        // newest tick of each window; on error the subscription is logged and set up again by
        // calling this method.
        io.reactivex.rxjava3.core.Observable<Integer> throttledUpdates = this.layoutUpdates.throttleLatest(750L, TimeUnit.MILLISECONDS, getSchedulerProvider().getMainScheduler());
        addDisposable(io.reactivex.rxjava3.kotlin.SubscribersKt.subscribeBy(throttledUpdates, error -> {
            timber.log.Timber.e(error, "Error while observing updateLayoutThrottle, resubscribing");
            scheduleLayoutUpdate();
            return Unit.INSTANCE;
        }, () -> Unit.INSTANCE, update -> {
            String pendingSpeakerId = this.activeSpeakerId;
            this.activeSpeakerId = null;
            updateLayout(this.connectionStatus, pendingSpeakerId);
            return Unit.INSTANCE;
        }));
    }

    /**
     * Prefers the connection's event person, then its channel user, and falls back to an
     * UnknownParticipant labelled "?" when neither yields a participant.
     */
    private final ChatParticipant participantForConnection(Connection connection) {
        ChatParticipant chatParticipant;
        ConnectionData connectionData = this.callClient.getConnectionData(connection);
        if (connectionData.getEventPerson() != null) {
            chatParticipant = new EventParticipant(connectionData.getEventPerson());
        } else {
            ChannelUser channelUser = connectionData.getChannelUser();
            chatParticipant = channelUser != null ? channelUser.toChatParticipant() : null;
        }
        return chatParticipant != null ? chatParticipant : new UnknownParticipant("?");
    }
}
