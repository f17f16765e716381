package com.dravono.apps.core.ui.base;

/** Marker of a screen's state. */
public interface ViewState {
}
