/*
 * Loads one exhibitor's programs of a format into a list state and keeps their bookmark flags
 * current. loadProgram starts the shared bookmark stream on its first call, then replaces any
 * running load through the serial disposable. Both that stream and selectProgram's toggle feed
 * updateProgram, which rebuilds the list with one program's flag changed. Every result is applied
 * on the main scheduler before the state is touched.
 */
package com.dravono.apps.android.ui.exhibitor.program;

import com.dravono.apps.android.coreapi.fragment.ProgramBasicInfo;
import com.dravono.apps.core.data.EventsRepository;
import com.dravono.apps.core.ui.adapter.program.BookmarkProgramUseCase;
import com.dravono.apps.core.ui.adapter.program.Program;
import com.dravono.apps.core.ui.adapter.program.ProgramBase;
import com.dravono.apps.core.ui.adapter.program.ProgramFormat;
import com.dravono.apps.core.ui.base.BasePresenter;
import com.dravono.apps.core.ui.base.list.BaseListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.rxjava3.disposables.SerialDisposable;

/**
 * An exhibitor's programs of one format. A bookmark toggled here or on any other list shows in
 * the rows.
 */
public final class ExhibitorProgramViewModel extends BasePresenter<BaseListAdapter<ProgramBase>> {

    private final EventsRepository eventsRepository;
    private final BookmarkProgramUseCase bookmarkProgramUseCase;
    /**
     * Holds the current load. Setting a new one disposes the previous one, so a late response for
     * an earlier exhibitor or format never overwrites the list.
     */
    private final SerialDisposable loading = new SerialDisposable();
    /**
     * Set by the first loadProgram, so repeated loads subscribe to bookmark changes only once.
     */
    private boolean observingBookmarks;

    public ExhibitorProgramViewModel(EventsRepository eventsRepository, BookmarkProgramUseCase bookmarkProgramUseCase) {
        this.eventsRepository = eventsRepository;
        this.bookmarkProgramUseCase = bookmarkProgramUseCase;
        // Registered alongside the other subscriptions so that the presenter's disposal also
        // reaches whatever load it holds at the time.
        addDisposable(loading);
    }

    @Override
    public BaseListAdapter<ProgramBase> getInitialState() {
        // The true flag marks the list as loading, so the screen starts as an empty list that is
        // loading.
        return new BaseListAdapter<>(Collections.<ProgramBase>emptyList(), true);
    }

    public void loadProgram(String exhibitorId, ProgramFormat format) {
        if (!observingBookmarks) {
            observingBookmarks = true;
            addDisposable(eventsRepository.observeProgramBookmarks()
                    .observeOn(getSchedulerProvider().getMainScheduler())
                    .subscribe(change -> updateProgram(change.getFirst(), change.getSecond())));
        }
        // Keeps the rows already shown while marking the list as loading again.
        updateState(new BaseListAdapter<>(getState().getItems(), true));
        // Mapping runs on the IO scheduler and the outcome is applied on the main one. An error
        // clears the rows and keeps the handler's message in the state.
        loading.set(eventsRepository.getExhibitorPrograms(exhibitorId, format)
                .map(infos -> {
                    List<ProgramBase> programs = new ArrayList<>();
                    for (ProgramBasicInfo info : infos) {
                        // Each info becomes a Program row, with null as the factory's second
                        // argument.
                        programs.add(Program.factory.create(info, null));
                    }
                    return programs;
                })
                .subscribeOn(getSchedulerProvider().getIoScheduler())
                .observeOn(getSchedulerProvider().getMainScheduler())
                .subscribe(programs -> updateState(new BaseListAdapter<>(programs, false)),
                        error -> updateState(new BaseListAdapter<>(Collections.<ProgramBase>emptyList(), false,
                                getErrorHandler().getMessage(error)), error)));
    }

    /** Toggles the program's bookmark. */
    public void selectProgram(Program program) {
        // Each toggle is kept as its own subscription, so a quick second tap does not cancel the
        // first. On failure the rows stay and only the error message is added.
        addDisposable(bookmarkProgramUseCase.toggleBookmark(program)
                .subscribeOn(getSchedulerProvider().getIoScheduler())
                .observeOn(getSchedulerProvider().getMainScheduler())
                .subscribe(updated -> updateProgram(updated.getId(), updated.isBookmarked()),
                        error -> updateState(new BaseListAdapter<>(getState().getItems(), false,
                                getErrorHandler().getMessage(error)), error)));
    }

    /** Shows the program's new bookmark state; a program not in the list is left out. */
    private void updateProgram(String programId, boolean isBookmarked) {
        List<ProgramBase> items = new ArrayList<>();
        for (ProgramBase item : getState().getItems()) {
            // Only Program rows whose id matches change; other ProgramBase rows pass through as
            // they are. If two rows share the id, both are updated.
            if (item instanceof Program && ((Program) item).getId().equals(programId)) {
                // Every argument but isBookmarked (mask bit 32) keeps the program's value.
                item = Program.copy$default((Program) item, null, null, null, null, null, isBookmarked, null, null, null,
                        0, 0, null, false, null, false, null, null, null, 0x3FFFF & ~32, null);
            }
            items.add(item);
        }
        // The loading flag and error carry over, so a bookmark change that lands during a load
        // keeps the loading indicator.
        updateState(new BaseListAdapter<>(items, getState().isLoading(), getState().getError()));
    }
}
