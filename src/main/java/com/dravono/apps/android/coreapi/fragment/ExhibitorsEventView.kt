package com.dravono.apps.android.coreapi.fragment

/** A view that opens the event's exhibitor list. */
class ExhibitorsEventView
