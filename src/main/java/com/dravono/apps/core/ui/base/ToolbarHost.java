package com.dravono.apps.core.ui.base;

import androidx.appcompat.widget.Toolbar;

/** A screen that has its own toolbar; null while it has no view. */
public interface ToolbarHost {
    Toolbar getToolbar();
}
