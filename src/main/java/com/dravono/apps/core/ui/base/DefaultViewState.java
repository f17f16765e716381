package com.dravono.apps.core.ui.base;

/** State of a screen whose content lives in its fragments. */
public final class DefaultViewState implements ViewState {
}
