package com.dravono.apps.core.ui.base;

/** An activity whose title its fragments set. */
public interface ActivityTitleHost {
    void setTitle(CharSequence title);
}
