package com.dravono.apps.core.ui.model

import design.system.ui.common.widgets.people.list.PeopleListItem
import java.io.Serializable

/** A person of an event as lists show them; type is their role (e.g. a kind of speaker). */
data class Person(
    val id: String,
    val firstName: String,
    val lastName: String,
    val jobTitle: String?,
    val organization: String?,
    val photoUrl: String?,
    val type: String?,
    val connectionStatus: ConnectionStatus = ConnectionStatus.NONE
) : PeopleListItem, Serializable {

    val fullName: String
        get() = "$firstName $lastName"

    fun matchesId(personId: String): Boolean = id == personId

    fun withStatus(status: ConnectionStatus): Person = copy(connectionStatus = status)
}
