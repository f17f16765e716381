package com.dravono.apps.android.ui.person.mask

/** What covers an event's home until the user has acted on it: nothing, or their profile to review. */
sealed class Mask
