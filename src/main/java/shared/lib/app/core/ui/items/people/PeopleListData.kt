package shared.lib.app.core.ui.items.people

import design.system.ui.common.widgets.people.list.PeopleListItem

/**
 * A list of people (with headers over their groups), titled by a string resource or not; totalCount
 * is how many people there are in all, type which people they are ("speakers", "attendees").
 */
data class PeopleListData(
    val filterChipRes: Int?,
    val people: List<PeopleListItem>,
    val totalCount: Int,
    val type: String
)
