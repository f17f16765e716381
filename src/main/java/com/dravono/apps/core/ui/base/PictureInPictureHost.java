package com.dravono.apps.core.ui.base;

/** An activity that its fragments ask whether it is shown in picture-in-picture. */
public interface PictureInPictureHost {
    boolean isInPictureInPictureMode();
}
