/*
 * Turns a page of program info into a Resource of program rows. As an RxJava Function, it can be
 * passed straight to map.
 */
package com.dravono.apps.android.ui.myvisit.videos

import com.dravono.apps.android.coreapi.fragment.ProgramBasicInfo
import com.dravono.apps.core.data.model.Page
import com.dravono.apps.core.data.model.Resource
import com.dravono.apps.core.ui.adapter.program.Program
import com.dravono.apps.core.ui.adapter.program.ProgramBase
import io.reactivex.rxjava3.functions.Function

/** A page of saved videos as program rows. */
object ProgramsMapper : Function<Page<ProgramBasicInfo>, Resource<ProgramBase>> {
    /**
     * Each item is built by Program.factory.create, with null as its second argument.
     */
    override fun apply(page: Page<ProgramBasicInfo>): Resource<ProgramBase> =
        Resource.of(page) { Program.factory.create(it, null) }
}
