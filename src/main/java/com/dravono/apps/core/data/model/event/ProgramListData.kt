package com.dravono.apps.core.data.model.event

import com.dravono.apps.android.coreapi.fragment.ProgramBasicInfo
import com.dravono.apps.core.data.model.Page

/** One page of a program view's sessions, with the view's recommendations and display mode. */
data class ProgramListData(
    val program: Page<ProgramBasicInfo>,
    val recommendations: List<ProgramBasicInfo>?,
    val isGrid: Boolean
)
