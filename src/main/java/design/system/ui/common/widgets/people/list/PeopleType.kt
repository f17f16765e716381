package design.system.ui.common.widgets.people.list

/** Which people of a session a list shows. */
enum class PeopleType {
    SPEAKERS,
    ATTENDEES
}
