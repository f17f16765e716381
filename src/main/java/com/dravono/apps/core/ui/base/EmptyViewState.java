package com.dravono.apps.core.ui.base;

/** State of a screen that has nothing to render. */
public final class EmptyViewState implements ViewState {
}
