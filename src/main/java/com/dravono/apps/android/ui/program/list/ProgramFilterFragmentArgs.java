/*
 * Wraps a Bundle holding the filter screen's view id, event id, label, color and selected tab. The
 * Builder fills every key and sets selectedTab to 0. fromBundle copies an incoming bundle and adds
 * selectedTab 0 when it is absent. toBundle returns a copy, so keys added to it do not reach this
 * object.
 */
package com.dravono.apps.android.ui.program.list;

import android.os.Bundle;

/** Arguments of ProgramFilterFragment, the start of nav_program, as Safe Args would write them. */
public final class ProgramFilterFragmentArgs {

    private final Bundle arguments;

    private ProgramFilterFragmentArgs(Bundle arguments) {
        this.arguments = arguments;
    }

    public static ProgramFilterFragmentArgs fromBundle(Bundle bundle) {
        bundle.setClassLoader(ProgramFilterFragmentArgs.class.getClassLoader());
        Bundle arguments = new Bundle(bundle);
        // A bundle without "selectedTab" reads back as tab 0, the same as the Builder's default.
        if (!arguments.containsKey("selectedTab")) {
            arguments.putInt("selectedTab", 0);
        }
        return new ProgramFilterFragmentArgs(arguments);
    }

    public String getViewId() {
        return arguments.getString("viewId");
    }

    public String getEventId() {
        return arguments.getString("eventId");
    }

    public String getLabel() {
        return arguments.getString("label");
    }

    public int getColor() {
        // Bundle.getInt returns 0 for a missing key, so a bundle without "color" reads as 0.
        return arguments.getInt("color");
    }

    public int getSelectedTab() {
        return arguments.getInt("selectedTab");
    }

    public Bundle toBundle() {
        return new Bundle(arguments);
    }

    public static final class Builder {
        private final Bundle arguments = new Bundle();

        public Builder(String viewId, String eventId, String label, int color) {
            arguments.putString("viewId", viewId);
            arguments.putString("eventId", eventId);
            arguments.putString("label", label);
            arguments.putInt("color", color);
            arguments.putInt("selectedTab", 0);
        }

        public ProgramFilterFragmentArgs build() {
            return new ProgramFilterFragmentArgs(arguments);
        }
    }
}
