package com.dravono.apps.android.ui.exhibitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.dravono.apps.android.atdmena.R;
import com.dravono.apps.android.ui.exhibitor.details.ExhibitorListItem;
import com.dravono.apps.android.ui.exhibitor.details.model.InfoSection;
import com.dravono.apps.android.ui.exhibitor.list.ExhibitorsFragmentArgs;
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem;
import com.dravono.apps.core.ui.base.BaseNavigationActivity;
import com.dravono.apps.core.ui.base.DefaultViewModel;
import com.dravono.apps.core.ui.base.DefaultViewState;
import com.dravono.apps.core.ui.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import l.c0.d.g_2;
import l.c0.d.k_2;
import l.c0.d.l_2;
import l.i_2;
import l.x.n_2;

/**
 * Hosts an exhibitor navigation graph. The graph id comes from the "nav_graph" extra, and the
 * whole extras bundle serves as the start destination's arguments.
 */
public final class ExhibitorsActivity extends BaseNavigationActivity<DefaultViewState, DefaultViewModel> {

    public static final Companion Companion = new Companion(null);

    private HashMap _$_findViewCache;

    private final l.h_2 navGraphId;

    private final l.h_2 extras;

    public ExhibitorsActivity() {
        navGraphId = i_2.a(new NavGraphIdLambda());
        extras = i_2.a(new ExtrasLambda());
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        // A view that is not found is cached as null, so it is looked up again on every call.
        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected int getNavGraphId() {
        return ((Number)navGraphId.getValue()).intValue();
    }

    @Override
    protected Bundle getStartDestArgs() {
        return (Bundle)extras.getValue();
    }

    @Override
    public DefaultViewModel createViewModel() {
        ViewModel viewModel = ViewModelProviders.of(this, this.getViewModelFactory()).get(DefaultViewModel.class);
        k_2.g(viewModel, "ViewModelProviders.of(th\u2026ultViewModel::class.java]");
        return (DefaultViewModel)viewModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int defaultColor = ViewUtils.getColor(this, R.color.theme_primary);
        // When the intent carries no "color" extra, the theme falls back to theme_primary.
        this.setThemeColor(this.getIntent().getIntExtra("color", defaultColor));

        this.setupNavigation();
    }

    @Override
    public void render(DefaultViewState state) {
        k_2.h(state, "state");
    }

    public static final class Companion {
        public final Bundle carouselArguments(ExhibitorFragmentFactory exhibitorsFactory, int color) {
            k_2.h(exhibitorsFactory, "exhibitorsFactory");
            Bundle bundle = (new ExhibitorsCarouselFragmentArgs.Builder(color, exhibitorsFactory)).build().toBundle();
            k_2.g(bundle, "ExhibitorsCarouselFragme\u2026      .build().toBundle()");
            // The graph id rides in the same bundle as the fragment arguments, and
            // NavGraphIdLambda reads it back from the intent extras under "nav_graph".
            bundle.putInt("nav_graph", R.navigation.nav_exhibitors_carousel);
            return bundle;
        }

        public final Bundle listArguments(String viewId,
                                          String eventId,
                                          String eventName,
                                          String label,
                                          int color) {
            k_2.h(viewId, "viewId");
            k_2.h(eventId, "eventId");
            k_2.h(eventName, "eventName");
            k_2.h(label, "label");
            Bundle bundle = (new ExhibitorsFragmentArgs.Builder(viewId, eventId, eventName, label, color)).build().toBundle();
            k_2.g(bundle, "ExhibitorsFragmentArgs.B\u2026color).build().toBundle()");
            // This is the same "nav_graph" key as in carouselArguments, here pointing at the list
            // graph.
            bundle.putInt("nav_graph", R.navigation.nav_exhibitors);
            return bundle;
        }

        public final Intent createIntent(Context context, Bundle startDestArgs, int color) {
            k_2.h(context, "context");
            k_2.h(startDestArgs, "startDestArgs");
            Intent intent = new Intent(context, ExhibitorsActivity.class);
            intent.putExtra("color", color);
            // Extras are copied after the colour, so a "color" key inside startDestArgs replaces
            // the colour argument passed here.
            intent.putExtras(startDestArgs);
            return intent;
        }

        public final Intent createIntentForExhibitor(Context context, ExhibitorItem exhibitor) {
            k_2.h(context, "context");
            k_2.h(exhibitor, "exhibitor");
            // A single exhibitor opens the carousel with colour 0.
            return this.createIntentForExhibitors(context, n_2.b(exhibitor), 0);
        }

        public final Intent createIntentForExhibitorId(Context context, String exhibitorId, String eventId) {
            k_2.h(context, "context");
            k_2.h(exhibitorId, "exhibitorId");
            k_2.h(eventId, "eventId");
            // Only the two ids are given here. The other fields get an empty string, null or
            // false.
            return this.createIntentForExhibitor(context, new ExhibitorItem(exhibitorId, eventId, "", null, null, null, null, false, null));
        }

        public final Intent createIntentForExhibitors(Context context, List<ExhibitorItem> exhibitors, int color) {
            k_2.h(context, "context");
            k_2.h(exhibitors, "exhibitors");
            ArrayList list = new ArrayList<>(n_2.p(exhibitors, 10));
            for (ExhibitorItem item : exhibitors) {
                // 960 is the mask of the trailing arguments left at their defaults
                InfoSection section = new InfoSection(item.getName(), item.getImage(), item.getDescription(), item.getBooth(),
                        item.getWebsite(), null, null, null, false, null, 960, null);
                list.add(new ExhibitorListItem(item.getId(), item.getEventId(), section));
            }
            Bundle bundle = carouselArguments(new ExhibitorFragmentFactory(list, 0, 2, null), color);
            Intent intent = new Intent(context, ExhibitorsActivity.class);
            // No separate "color" extra is added here. onCreate finds one only if the carousel
            // bundle itself stores the colour under that key.
            intent.putExtras(bundle);
            return intent;
        }

        private Companion() {
        }

        public Companion(g_2 marker) {
            this();
        }
    }

    final class NavGraphIdLambda extends l_2 implements l.c0.c.a {

        NavGraphIdLambda() {
            super(0);
        }

        public final int getNavGraphId() {
            // Yields 0 when the extra is absent, which is not a valid resource id, so every
            // launching intent needs a "nav_graph" entry such as the one carouselArguments or
            // listArguments adds.
            return getIntent().getIntExtra("nav_graph", 0);
        }

        @Override
        public Object c() {
            return getNavGraphId();
        }

    }

    final class ExtrasLambda extends l_2<Bundle> implements l.c0.c.a<Bundle> {

        ExtrasLambda() {
            super(0);
        }

        @Override
        public final Bundle c() {
            Intent intent=getIntent();
            k_2.g(intent,"intent");
            // getExtras is null for an intent with no extras. The start arguments are treated as
            // required here, and every intent built by Companion carries some.
            Bundle extras=intent.getExtras();
            k_2.f(extras);
            k_2.g(extras,"intent.extras!!");
            return extras;
        }
    }

}
