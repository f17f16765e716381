package com.dravono.apps.core.ui.adapter.program

/**
 * A titled section of programs (title a string resource, or none). When hasMore, a "see more"
 * button shows with numberOfItems, the section's full count.
 */
data class ProgramListItemData(
    val title: Int? = null,
    val programs: List<ProgramBase>,
    val numberOfItems: Int,
    val hasMore: Boolean,
    val dateLabel: String? = null
) {
    val isSeeMoreVisible: Boolean
        get() = hasMore

    /** The count written on the "see more" button. */
    val duration: Int
        get() = numberOfItems
}
