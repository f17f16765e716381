package design.system.ui.common.widgets.people.list

/** A row of a list of people: a person or a header over a group of them. */
interface PeopleListItem
