/*
 * Hosts the program navigation graph for one event view. Starter.createIntent packs viewId,
 * eventId, label and color into a ProgramFilterFragmentArgs bundle and attaches it as intent
 * extras. onCreate reads those values back, applies the color as the theme color and calls
 * setupNavigation. getStartDestArgs rebuilds a bundle from the same four values for the graph's
 * start destination.
 */
package com.dravono.apps.android.ui.program.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.dravono.apps.android.atdmena.R;
import com.dravono.apps.core.ui.base.BaseNavigationActivity;
import com.dravono.apps.core.ui.base.DefaultViewModel;
import com.dravono.apps.core.ui.base.EmptyViewState;

import java.util.HashMap;
import java.util.Objects;

final public class ProgramListActivity extends BaseNavigationActivity<EmptyViewState, DefaultViewModel> {

  public static final Starter Companion = new Starter();

  /**
   * Set only in onCreate, so it is null until then.
   */
  private ProgramFilterFragmentArgs args;

  @Override public void render(EmptyViewState state) {
  }

  @Override protected int getNavGraphId() {
    return R.xml.nav_program;
  }

  @Override protected Bundle getStartDestArgs() {
    ProgramFilterFragmentArgs fragmentArgs = args;

    return new ProgramFilterFragmentArgs.Builder(fragmentArgs.getViewId(),
        fragmentArgs.getEventId(),
        fragmentArgs.getLabel(),
        fragmentArgs.getColor()).build().toBundle();
  }

  @Override public DefaultViewModel createViewModel() {
    ViewModel viewModel = ViewModelProviders.of(this, getViewModelFactory()).get(DefaultViewModel.class);
    return (DefaultViewModel) viewModel;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    Bundle bundle = intent.getExtras();
    // Throws NullPointerException when the activity is started without extras, which happens for
    // an intent that was not built by createIntent.
    Objects.requireNonNull(bundle);
    ProgramFilterFragmentArgs fragmentArgs = ProgramFilterFragmentArgs.fromBundle(bundle);

    // getStartDestArgs dereferences args, so it must not run before this assignment.
    this.args = fragmentArgs;
    setThemeColor(fragmentArgs.getColor());
    setupNavigation();
  }

  /**
   * Created on first use; maps a view id to the view found for it.
   */
  private HashMap $_$_Cache;

  @Override
  public View _$_findCachedViewById(int id) {
    if(this.$_$_Cache == null) {
      this.$_$_Cache = new HashMap();
    }

    View view = (View)this.$_$_Cache.get(Integer.valueOf(id));
    // An id that is not found stores null, so later calls for that id search again.
    if(view == null) {
      view = findViewById(id);
      this.$_$_Cache.put(Integer.valueOf(id), view);
    }
    return view;
  }

  public static final class Starter {

    private Starter() {
    }

    public Intent createIntent(Context context, String viewId, String eventId, String label,
        int color) {
      Bundle args =
          new ProgramFilterFragmentArgs.Builder(viewId, eventId, label, color).build().toBundle();
      Intent intent = new Intent(context, ProgramListActivity.class);
      intent.putExtras(args);
      return intent;
    }
  }
}
