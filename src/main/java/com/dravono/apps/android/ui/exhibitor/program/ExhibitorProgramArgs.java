/*
 * Reads the exhibitor program screen's three arguments from a Bundle into final fields. Unlike the
 * other Args classes in this package, fromBundle also rejects a key that is present but null, so
 * such a value fails here rather than later in a getter.
 */
package com.dravono.apps.android.ui.exhibitor.program;

import android.os.Bundle;

import com.dravono.apps.core.ui.adapter.program.ProgramFormat;

/** Arguments of ExhibitorProgramFragment (ExhibitorDirections.actionExhibitorProgram), as Safe Args would read them. */
public final class ExhibitorProgramArgs {

    private final String exhibitorId;
    private final String eventId;
    private final ProgramFormat programFormat;

    private ExhibitorProgramArgs(String exhibitorId, String eventId, ProgramFormat programFormat) {
        this.exhibitorId = exhibitorId;
        this.eventId = eventId;
        this.programFormat = programFormat;
    }

    public static ExhibitorProgramArgs fromBundle(Bundle bundle) {
        // The class loader is set so the serialized ProgramFormat can be read back.
        bundle.setClassLoader(ExhibitorProgramArgs.class.getClassLoader());
        for (String key : new String[]{"exhibitorId", "eventId", "programFormat"}) {
            // Example: a bundle whose programFormat was put as null throws here, naming
            // programFormat.
            if (!bundle.containsKey(key) || bundle.get(key) == null) {
                throw new IllegalArgumentException("Required argument \"" + key + "\" is missing or null");
            }
        }
        // The cast throws ClassCastException if programFormat holds another Serializable type.
        return new ExhibitorProgramArgs(bundle.getString("exhibitorId"), bundle.getString("eventId"),
                (ProgramFormat) bundle.getSerializable("programFormat"));
    }

    public String getExhibitorId() {
        return exhibitorId;
    }

    public String getEventId() {
        return eventId;
    }

    public ProgramFormat getProgramFormat() {
        return programFormat;
    }
}
