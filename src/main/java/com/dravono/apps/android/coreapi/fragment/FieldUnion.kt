package com.dravono.apps.android.coreapi.fragment

/** A custom field of a session: its definition and its value, as text or as a date. */
data class FieldUnion(
  val fragments: Fragments,
  val textValue: String?,
  val dateValue: String?
) {
  data class Fragments(
    val fieldInterface: FieldInterface?
  )
}
