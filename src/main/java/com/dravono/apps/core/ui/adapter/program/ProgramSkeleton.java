package com.dravono.apps.core.ui.adapter.program;

/** A placeholder row in the shape of a program row, shown while programs load. */
public final class ProgramSkeleton extends ProgramBase {

    public static final ProgramSkeleton ITEM = new ProgramSkeleton();

    private ProgramSkeleton() {
        super(null);
    }

    @Override
    public String getDistinctBy() {
        return "skeleton";
    }
}
