package shared.lib.app.core.ui.items.fields

/** A named group of custom fields. */
data class FieldSection(val name: String, val fields: List<FieldItem>)
