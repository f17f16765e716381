/*
 * Carries the speakers screen's program id, event id and title through a Bundle. toBundle writes
 * each value under its own key and fromBundle reads them back.
 */
package com.dravono.apps.android.ui.program.details.speakers;

import android.os.Bundle;

/** The speakers screen's arguments: the program, its event and the screen's title. */
public final class ProgramSpeakersArgs {

    /**
     * These keys are shared by toBundle and fromBundle; a bundle written under other keys reads
     * back as nulls.
     */
    private static final String PROGRAM_ID = "programId";
    private static final String EVENT_ID = "eventId";
    private static final String TITLE = "title";

    private final String programId;
    private final String eventId;
    private final String title;

    public ProgramSpeakersArgs(String programId, String eventId, String title) {
        this.programId = programId;
        this.eventId = eventId;
        this.title = title;
    }

    /**
     * A missing key gives null for that field, because Bundle.getString returns null when a key is
     * absent.
     */
    public static ProgramSpeakersArgs fromBundle(Bundle bundle) {
        return new ProgramSpeakersArgs(bundle.getString(PROGRAM_ID), bundle.getString(EVENT_ID), bundle.getString(TITLE));
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(PROGRAM_ID, programId);
        bundle.putString(EVENT_ID, eventId);
        bundle.putString(TITLE, title);
        return bundle;
    }

    public String getProgramId() {
        return programId;
    }

    public String getEventId() {
        return eventId;
    }

    public String getTitle() {
        return title;
    }
}
