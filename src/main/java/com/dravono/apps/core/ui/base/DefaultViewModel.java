package com.dravono.apps.core.ui.base;

import androidx.lifecycle.ViewModel;

/** The view model of a screen whose content, and state, live in its fragments. */
public final class DefaultViewModel extends ViewModel {
}
