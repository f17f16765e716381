package shared.lib.app.core.ui.items.fields

import com.dravono.apps.android.coreapi.fragment.FieldUnion
import org.threeten.bp.format.DateTimeFormatter
import shared.app.android.base.date.toDateTime

/** A custom field's name and its value as text. */
data class FieldItem(val name: String, val value: String) {
    companion object {
        /** The field with its text, or its date written by [dateFormatter]; null when it has neither or no definition. */
        fun fromFieldUnion(field: FieldUnion, dateFormatter: DateTimeFormatter): FieldItem? {
            val name = field.fragments.fieldInterface?.name ?: return null
            val value = field.textValue?.takeIf { it.isNotBlank() }
                ?: field.dateValue?.let { dateFormatter.format(it.toDateTime()) }
                ?: return null
            return FieldItem(name, value)
        }
    }
}
