package com.dravono.apps.android.ui.filter

import androidx.fragment.app.Fragment
import com.dravono.apps.android.atdmena.R
import com.google.android.material.tabs.TabLayout
import com.dravono.apps.core.ui.base.BaseFragment
import com.dravono.apps.core.ui.base.BasePresenter

/**
 * A screen whose lists follow one set of selected filters; a filter screen may be nested in it.
 */
abstract class BaseFilterFragment<S, P : BasePresenter<S>> : BaseFragment<S, P>() {

    abstract val titleRes: Int

    val selectedFilters = FilterCommunicator()

    abstract fun getNestedFragment(): Fragment?

    fun selectTab(position: Int) {
        view?.findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(position)?.select()
    }
}
