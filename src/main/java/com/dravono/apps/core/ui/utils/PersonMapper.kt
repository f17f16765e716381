/*
 * Builds a Person row model from an API person record by passing its seven fields, in order, to
 * the constructor.
 */
package com.dravono.apps.core.ui.utils

import com.dravono.apps.android.coreapi.fragment.BasicEventPersonInfo
import com.dravono.apps.core.ui.model.Person

/** The API's people as list rows. */
object PersonMapper {
    fun toPersonItem(info: BasicEventPersonInfo): Person = Person(
        info.id, info.firstName, info.lastName, info.jobTitle, info.organization, info.photoUrl, info.type
    )
}
