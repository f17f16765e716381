package com.dravono.apps.android.coreapi.type

/** How an event's badge is given: as a file to download, or shown as a code in the app. */
enum class Core_BadgeTypeEnum {
  FILE, QR_CODE
}
