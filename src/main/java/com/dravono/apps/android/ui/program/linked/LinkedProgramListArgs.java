package com.dravono.apps.android.ui.program.linked;

import android.os.Bundle;

/**
 * Arguments of LinkedProgramListFragment, as Safe Args would write them: the program whose linked
 * programs are listed, and the title shown while the list has sections.
 */
public final class LinkedProgramListArgs {

    private final Bundle arguments;

    private LinkedProgramListArgs(Bundle arguments) {
        this.arguments = arguments;
    }

    public static LinkedProgramListArgs fromBundle(Bundle bundle) {
        bundle.setClassLoader(LinkedProgramListArgs.class.getClassLoader());
        return new LinkedProgramListArgs(new Bundle(bundle));
    }

    public String getProgramId() {
        return arguments.getString("programId");
    }

    public String getTitle() {
        return arguments.getString("title");
    }

    public Bundle toBundle() {
        return new Bundle(arguments);
    }

    public static final class Builder {
        private final Bundle arguments = new Bundle();

        public Builder(String programId, String title) {
            arguments.putString("programId", programId);
            arguments.putString("title", title);
        }

        public LinkedProgramListArgs build() {
            return new LinkedProgramListArgs(arguments);
        }
    }
}
