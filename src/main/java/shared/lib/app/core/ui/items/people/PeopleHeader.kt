package shared.lib.app.core.ui.items.people

import design.system.ui.common.widgets.people.list.PeopleListItem

/** The title over a group of people of one type. */
data class PeopleHeader(val title: String) : PeopleListItem
