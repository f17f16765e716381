package com.dravono.apps.android.coreapi.fragment

/** A view that opens the event's list of people. */
class PeopleListEventView
