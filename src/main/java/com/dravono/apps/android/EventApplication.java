package com.dravono.apps.android;

import android.app.Application;

import com.dravono.apps.android.ui.program.list.ProgramCommunicator;
import com.dravono.apps.core.data.EventsRepository;
import com.dravono.apps.core.data.remote.CoreApi;
import com.dravono.apps.core.ui.adapter.program.BookmarkProgramUseCase;
import com.dravono.apps.core.ui.base.ErrorHandler;
import com.dravono.apps.core.ui.base.SchedulerProvider;
import com.dravono.apps.core.ui.utils.date.DateFormatter;

import eventapi.stub.StubCoreApi;
import lib.shared.core.analytics.Analytics;
import shared.common.core.app.time.DateProvider;

/** The app: builds the object graph that its screens and presenters take their parts from. */
public class EventApplication extends Application {

    private AppGraph graph;

    public AppGraph getGraph() {
        return graph;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        graph = new AppGraph(this);
        CoreApi api = graph.register(CoreApi.class, new StubCoreApi());
        EventsRepository eventsRepository = graph.register(EventsRepository.class, new EventsRepository(api));
        graph.register(BookmarkProgramUseCase.class, new BookmarkProgramUseCase(eventsRepository));
        graph.register(SchedulerProvider.class, new SchedulerProvider());
        graph.register(ErrorHandler.class, new ErrorHandler(this));
        graph.register(Analytics.class, new Analytics());
        graph.register(DateProvider.class, new DateProvider());
        graph.register(DateFormatter.class, new DateFormatter());
        graph.register(ProgramCommunicator.class, new ProgramCommunicator());
    }
}
