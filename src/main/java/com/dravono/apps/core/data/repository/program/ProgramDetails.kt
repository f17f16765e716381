package com.dravono.apps.core.data.repository.program

import com.dravono.apps.android.coreapi.ProgramQuery
import com.dravono.apps.android.coreapi.fragment.BasicEventPersonInfo
import com.dravono.apps.core.data.model.Page
import com.dravono.apps.core.data.model.general.Discussion

/** A program with all its details page shows: the query's data, the first attendees, its discussions. */
data class ProgramDetails(
    val programData: ProgramQuery.Data,
    val attendees: Page<BasicEventPersonInfo>,
    val discussions: List<Discussion>
)
