/*
 * Hosts the exhibitor screens in a navigation activity whose graph and start-destination arguments
 * both come from the launching intent. The companion methods build those intents.
 * carouselArguments and listArguments turn fragment arguments into a bundle and add a "nav_graph"
 * entry that picks the graph, and createIntent or createIntentForExhibitors copy that bundle into
 * the intent extras. In onCreate the activity themes itself from the "color" extra. getNavGraphId
 * and getStartDestArgs answer from two lazies that each read the intent on first use, and the
 * start arguments are the whole extras bundle, including the nav_graph and color entries.
 */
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

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;

public final class ExhibitorsActivity extends BaseNavigationActivity<DefaultViewState, DefaultViewModel> {

    public static final Companion Companion = new Companion(null);

    /**
     * Cache of views keyed by view id, created on the first lookup.
     */
    private HashMap _$_findViewCache;

    /**
     * Read from the "nav_graph" extra on the first getValue call and reused after that.
     */
    private final kotlin.Lazy navGraphId;

    /**
     * The intent's extras bundle, fetched once. Reading it throws if the intent has no extras.
     */
    private final kotlin.Lazy extras;

    public ExhibitorsActivity() {
        // The lambdas call getIntent only when invoked, so they read whatever intent the activity
        // holds on first access, not anything at construction time.
        navGraphId = LazyKt.lazy(new NavGraphIdLambda());
        extras = LazyKt.lazy(new ExtrasLambda());
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        // A view that isn't found is stored as null. Because get then returns null, the next call
        // searches again.
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected int getNavGraphId() {
        // Falls back to 0 when the intent lacks "nav_graph". Intents from
        // createIntentForExhibitors, or from createIntent with a bundle made by carouselArguments
        // or listArguments, always carry that entry.
        return ((Number)navGraphId.getValue()).intValue();
    }

    @Override
    protected Bundle getStartDestArgs() {
        return (Bundle)extras.getValue();
    }

    @Override
    public DefaultViewModel createViewModel() {
        // The model comes from this activity's ViewModel store through the base class factory, so
        // the store returns the same instance for as long as it holds one.
        ViewModel viewModel = ViewModelProviders.of(this, this.getViewModelFactory()).get(DefaultViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProviders.of(th\u2026ultViewModel::class.java]");
        return (DefaultViewModel)viewModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "color" extra wins when present; otherwise the theme's primary color is used.
        // createIntent sets that extra directly, while createIntentForExhibitors only adds the
        // carousel bundle.
        int defaultColor = ViewUtils.getColor(this, R.color.theme_primary);
        this.setThemeColor(this.getIntent().getIntExtra("color", defaultColor));

        this.setupNavigation();
    }

    @Override
    public void render(DefaultViewState state) {
        // Rendering does nothing beyond the null check.
        Intrinsics.checkNotNullParameter(state, "state");
    }

    public static final class Companion {
        public final Bundle carouselArguments(ExhibitorFragmentFactory exhibitorsFactory, int color) {
            Intrinsics.checkNotNullParameter(exhibitorsFactory, "exhibitorsFactory");
            // nav_graph is added after toBundle so it sits next to the fragment arguments. The
            // intent builders then copy both into the extras together.
            Bundle bundle = (new ExhibitorsCarouselFragmentArgs.Builder(color, exhibitorsFactory)).build().toBundle();
            Intrinsics.checkNotNullExpressionValue(bundle, "ExhibitorsCarouselFragme\u2026      .build().toBundle()");
            bundle.putInt("nav_graph", R.xml.nav_exhibitors_carousel);
            return bundle;
        }

        public final Bundle listArguments(String viewId,
                                          String eventId,
                                          String eventName,
                                          String label,
                                          int color) {
            Intrinsics.checkNotNullParameter(viewId, "viewId");
            Intrinsics.checkNotNullParameter(eventId, "eventId");
            Intrinsics.checkNotNullParameter(eventName, "eventName");
            Intrinsics.checkNotNullParameter(label, "label");
            Bundle bundle = (new ExhibitorsFragmentArgs.Builder(viewId, eventId, eventName, label, color)).build().toBundle();
            Intrinsics.checkNotNullExpressionValue(bundle, "ExhibitorsFragmentArgs.B\u2026color).build().toBundle()");
            bundle.putInt("nav_graph", R.xml.nav_exhibitors);
            return bundle;
        }

        public final Intent createIntent(Context context, Bundle startDestArgs, int color) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(startDestArgs, "startDestArgs");
            Intent intent = new Intent(context, ExhibitorsActivity.class);
            // color is put before putExtras, so a "color" key inside startDestArgs would overwrite
            // it.
            intent.putExtra("color", color);
            intent.putExtras(startDestArgs);
            return intent;
        }

        public final Intent createIntentForExhibitor(Context context, ExhibitorItem exhibitor) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(exhibitor, "exhibitor");
            // A single exhibitor becomes a one-item carousel with color 0.
            return this.createIntentForExhibitors(context, CollectionsKt.listOf(exhibitor), 0);
        }

        public final Intent createIntentForExhibitorId(Context context, String exhibitorId, String eventId) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(exhibitorId, "exhibitorId");
            Intrinsics.checkNotNullParameter(eventId, "eventId");
            // Only the two ids are known here, so the item gets an empty name and every other
            // field null or false.
            return this.createIntentForExhibitor(context, new ExhibitorItem(exhibitorId, eventId, "", null, null, null, null, false, null));
        }

        public final Intent createIntentForExhibitors(Context context, List<ExhibitorItem> exhibitors, int color) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(exhibitors, "exhibitors");
            // Sized to the input list, and one ExhibitorListItem is added per exhibitor, in the
            // same order.
            ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(exhibitors, 10));
            for (ExhibitorItem item : exhibitors) {
                // 960 is the mask of the trailing arguments left at their defaults
                InfoSection section = new InfoSection(item.getName(), item.getImage(), item.getDescription(), item.getBooth(),
                        item.getWebsite(), null, null, null, false, null, 960, null);
                list.add(new ExhibitorListItem(item.getId(), item.getEventId(), section));
            }
            // The carousel bundle already holds nav_graph, so no separate graph extra is needed.
            // Unlike createIntent, this path adds no separate "color" extra.
            Bundle bundle = carouselArguments(new ExhibitorFragmentFactory(list, 0, 2, null), color);
            Intent intent = new Intent(context, ExhibitorsActivity.class);
            intent.putExtras(bundle);
            return intent;
        }

        private Companion() {
        }

        /**
         * Delegates to the private constructor; the static Companion field is created through this
         * constructor with a null marker.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    final class NavGraphIdLambda extends Lambda implements kotlin.jvm.functions.Function0 {

        NavGraphIdLambda() {
            super(0);
        }

        public final int getNavGraphId() {
            // Returns 0 when the extra is missing, the same fallback getNavGraphId ends up with.
            return getIntent().getIntExtra("nav_graph", 0);
        }

        @Override
        public Object invoke() {
            return getNavGraphId();
        }

    }

    final class ExtrasLambda extends Lambda<Bundle> implements kotlin.jvm.functions.Function0<Bundle> {

        ExtrasLambda() {
            super(0);
        }

        @Override
        public final Bundle invoke() {
            Intent intent=getIntent();
            Intrinsics.checkNotNullExpressionValue(intent,"intent");
            Bundle extras=intent.getExtras();
            // Throws when the intent has no extras, so the activity has to be started with a
            // bundle from one of the companion methods.
            Intrinsics.checkNotNull(extras);
            Intrinsics.checkNotNullExpressionValue(extras,"intent.extras!!");
            return extras;
        }
    }

}
