package com.dravono.apps.core.ui.adapter.program;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A row of a program list: a program, a section title, the recommendations or a loading row.
 */
public abstract class ProgramBase {

    private ProgramBase() {
    }

    public ProgramBase(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * The key under which two rows count as the same row.
     */
    public abstract String getDistinctBy();
}
