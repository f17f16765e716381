/*
 * Builds the object graph in onCreate and exposes it to AppGraph.from through getGraph. Each part
 * is registered under one class key. Because register returns the instance, the parts that others
 * need are kept in locals and passed to later constructors. Registration order therefore matters:
 * a part must be in the graph before any line that reads it back.
 */
package com.dravono.apps.android;

import android.app.Application;

import com.dravono.apps.android.ui.home.event.EventScreenMapper;
import com.dravono.apps.android.ui.exhibitor.BookmarkExhibitorUseCase;
import com.dravono.apps.android.ui.program.details.ProgramDetailsMapper;
import com.dravono.apps.android.ui.program.list.ProgramCommunicator;
import com.dravono.apps.core.data.ChatsRepository;
import com.dravono.apps.core.data.EventsMemoryCache;
import com.dravono.apps.core.data.EventsRepository;
import com.dravono.apps.core.data.PreferencesManager;
import com.dravono.apps.core.data.UserRepository;
import com.dravono.apps.core.data.remote.CoreApi;
import com.dravono.apps.core.ui.adapter.program.BookmarkProgramUseCase;
import com.dravono.apps.core.ui.base.ErrorHandler;
import com.dravono.apps.core.ui.base.SchedulerProvider;
import com.dravono.apps.core.ui.utils.date.DateFormatter;
import com.dravono.apps.feature.chat.ChatNavigator;
import com.dravono.apps.feature.chat.chatroom.ChatApiFacade;
import com.dravono.apps.feature.chat.video.VideoCommunicator;
import com.dravono.apps.feature.chat.video.client.VonageCallClient;
import com.dravono.apps.data.AppStateManager;
import com.dravono.apps.data.SessionManager;

import eventapi.stub.StubCoreApi;
import lib.core.app.shared.ui.theme.coloring.AppColoringManager;
import lib.shared.core.analytics.Analytics;
import shared.common.core.app.time.DateProvider;

/** The app: builds the object graph that its screens and presenters take their parts from. */
public class EventApplication extends Application {

    /**
     * Null until onCreate runs, so AppGraph.from gives null when called earlier.
     */
    private AppGraph graph;

    public AppGraph getGraph() {
        return graph;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The graph's Context entry is the application itself, so anything taking Context from the
        // graph gets one that lives as long as the app.
        graph = new AppGraph(this);
        // This single CoreApi instance is shared by the events and chats repositories, the chat
        // facade and the app-state manager below.
        CoreApi api = graph.register(CoreApi.class, new StubCoreApi());
        EventsRepository eventsRepository = graph.register(EventsRepository.class, new EventsRepository(api));
        // The program bookmark use case works through the same EventsRepository as the exhibitor
        // bookmark and the memory cache further down.
        graph.register(BookmarkProgramUseCase.class, new BookmarkProgramUseCase(eventsRepository));
        graph.register(SchedulerProvider.class, new SchedulerProvider());
        graph.register(ErrorHandler.class, new ErrorHandler(this));
        graph.register(Analytics.class, new Analytics());
        graph.register(DateProvider.class, new DateProvider());
        graph.register(DateFormatter.class, new DateFormatter());
        graph.register(ProgramCommunicator.class, new ProgramCommunicator());
        graph.register(VonageCallClient.class, new VonageCallClient(this));
        graph.register(VideoCommunicator.class, new VideoCommunicator());
        PreferencesManager preferencesManager = graph.register(PreferencesManager.class, new PreferencesManager(this));
        AppColoringManager appColoringManager = graph.register(AppColoringManager.class, new AppColoringManager(this));
        // EventScreenMapper takes the preferences and coloring managers registered on the two
        // lines above.
        graph.register(EventScreenMapper.class, new EventScreenMapper(preferencesManager, appColoringManager));
        graph.register(ChatsRepository.class, new ChatsRepository(api));
        graph.register(ChatApiFacade.class, new ChatApiFacade(api));
        graph.register(ChatNavigator.class, new ChatNavigator());
        AppStateManager appStateManager = graph.register(AppStateManager.class, new AppStateManager(api));
        graph.register(UserRepository.class, new UserRepository());
        graph.register(BookmarkExhibitorUseCase.class, new BookmarkExhibitorUseCase(eventsRepository));
        // SessionManager is built on the AppStateManager just registered, and then feeds
        // ProgramDetailsMapper below.
        SessionManager sessionManager = graph.register(SessionManager.class, new SessionManager(appStateManager));
        EventsMemoryCache eventsMemoryCache = graph.register(EventsMemoryCache.class, new EventsMemoryCache(eventsRepository));
        // graph.get finds DateProvider only because it was registered earlier in this method;
        // placed before that registration, this line would throw IllegalStateException.
        graph.register(ProgramDetailsMapper.class, new ProgramDetailsMapper(this, graph.get(DateProvider.class),
                sessionManager, eventsMemoryCache, appColoringManager));
    }
}
