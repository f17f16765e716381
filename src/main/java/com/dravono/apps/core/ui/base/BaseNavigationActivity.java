/*
 * Hosts one navigation graph in the activity_navigation layout. onCreate sets that layout, and a
 * subclass then calls setupNavigation, which builds the nav host from getNavGraphId and
 * getStartDestArgs.
 */
package com.dravono.apps.core.ui.base;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.navigation.fragment.NavHostFragment;

import com.dravono.apps.android.atdmena.R;

/** An activity that hosts one navigation graph, started with the given arguments. */
public abstract class BaseNavigationActivity<S, VM extends ViewModel> extends BaseActivity<S, VM> {

    protected abstract int getNavGraphId();

    protected abstract Bundle getStartDestArgs();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
    }

    protected void setupNavigation() {
        // A host already in the container, as when the fragment manager restores it after
        // recreation, is kept, so the graph is not built twice.
        if (getSupportFragmentManager().findFragmentById(R.id.navHost) == null) {
            NavHostFragment host = NavHostFragment.create(getNavGraphId(), getStartDestArgs());
            // commitNow attaches the host before this method returns, and as primary navigation
            // fragment it receives back presses.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.navHost, host)
                    .setPrimaryNavigationFragment(host)
                    .commitNow();
        }
    }
}
