package com.dravono.apps.android.ui.person.mask

/** Nothing covers the home. */
object NoMask : Mask()
