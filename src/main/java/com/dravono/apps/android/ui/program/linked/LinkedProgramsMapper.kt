package com.dravono.apps.android.ui.program.linked

import com.dravono.apps.android.coreapi.fragment.ProgramBasicInfo
import com.dravono.apps.core.data.model.Page
import com.dravono.apps.core.data.model.Resource
import com.dravono.apps.core.ui.adapter.program.Program
import com.dravono.apps.core.ui.adapter.program.ProgramBase

/** A page of linked programs as rows, each one linked and in the group loaded. */
fun toResource(page: Page<ProgramBasicInfo>): Resource<ProgramBase> =
    Resource.of(page) { Program.factory.create(it, null).copyLinked(true, true) }
