/*
 * Reads and writes the exhibitor list's navigation arguments in a Bundle. fromBundle requires all
 * five keys, viewId, eventId, eventName, label and color, and keeps a copy. Only eventId, label
 * and color have getters. Builder stores values with no null checks, so a null string passes
 * fromBundle's presence check and comes back null.
 */
package com.dravono.apps.android.ui.exhibitor.list;

import android.os.Bundle;

/** Arguments of ExhibitorsFragment, the start of nav_exhibitors, as Safe Args would write them. */
public final class ExhibitorsFragmentArgs {

    private final Bundle arguments;

    private ExhibitorsFragmentArgs(Bundle arguments) {
        this.arguments = arguments;
    }

    public static ExhibitorsFragmentArgs fromBundle(Bundle bundle) {
        // The class loader is set before the bundle's values are read.
        bundle.setClassLoader(ExhibitorsFragmentArgs.class.getClassLoader());
        for (String key : new String[]{"viewId", "eventId", "eventName", "label", "color"}) {
            if (!bundle.containsKey(key)) {
                throw new IllegalArgumentException("Required argument \"" + key + "\" is missing and does not have an android:defaultValue");
            }
        }
        return new ExhibitorsFragmentArgs(new Bundle(bundle));
    }

    public String getEventId() {
        return arguments.getString("eventId");
    }

    public String getLabel() {
        return arguments.getString("label");
    }

    public int getColor() {
        // getInt returns 0 if the stored value isn't an int.
        return arguments.getInt("color");
    }

    public Bundle toBundle() {
        // Returns a copy, so changes to it don't reach these arguments.
        return new Bundle(arguments);
    }

    public static final class Builder {
        private final Bundle arguments = new Bundle();

        /**
         * viewId and eventName are stored so that fromBundle's check on all five keys passes.
         */
        public Builder(String viewId, String eventId, String eventName, String label, int color) {
            arguments.putString("viewId", viewId);
            arguments.putString("eventId", eventId);
            arguments.putString("eventName", eventName);
            arguments.putString("label", label);
            arguments.putInt("color", color);
        }

        public ExhibitorsFragmentArgs build() {
            return new ExhibitorsFragmentArgs(arguments);
        }
    }
}
