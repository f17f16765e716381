/*
 * A ProgramBase row with one shared instance and a fixed key, "footer", so any two footer rows
 * count as the same row; bind leaves the inflated view as it is.
 */
package com.dravono.apps.core.ui.adapter.program;

import android.view.View;

import com.dravono.apps.core.ui.base.recycler.list.Bindable;

import design.ui.app.core.theme.resources.coloring.Coloring;

/** The space after the last program row; it shows nothing. */
public final class ProgramFooter extends ProgramBase implements Bindable {

    /**
     * The only instance, since the constructor is private.
     */
    public static final ProgramFooter ITEM = new ProgramFooter();

    private ProgramFooter() {
        super(null);
    }

    @Override
    public String getDistinctBy() {
        return "footer";
    }

    @Override
    public void bind(View view, Coloring coloring) {
    }
}
