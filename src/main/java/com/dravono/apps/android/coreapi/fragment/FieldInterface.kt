package com.dravono.apps.android.coreapi.fragment

/** What every custom field has: its name and the section it is shown in, if any. */
data class FieldInterface(
  val name: String,
  val section: Section?
) {
  data class Section(
    val name: String
  )
}
