package com.dravono.apps.data

/** The app's data as presenters see it change (BasePresenter.onDataChanged), e.g. on sign-out. */
class AppState
