package com.dravono.apps.android.coreapi.type

/** Where a redirect view opens its address: inside the app or in a new browser tab. */
enum class Core_RedirectUrlOpenAsEnum {
  IN_APP, NEW_TAB
}
