package com.dravono.apps.core.ui.base;

/** Marker of a screen's state. */
public interface ViewState {

    /** The message of the error the state shows, if any. */
    default String getErrorMessage() {
        return null;
    }
}
