/*
 * Shows the program entries linked to one exhibitor in a list, using a base list fragment that is
 * given this fragment's adapter, view model and empty/error string resources. Navigation arguments
 * are parsed once, on first use, from the fragment's argument bundle. When the fragment attaches,
 * it asks the view model to load the exhibitor's program and gives the adapter the same program
 * format. List callbacks either forward a plain program click to the view model or open a carousel
 * activity for programs or exhibitors.
 */
package com.dravono.apps.android.ui.exhibitor.program;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dravono.apps.android.atdmena.R;
import com.dravono.apps.android.ui.exhibitor.ExhibitorFragmentFactory;
import com.dravono.apps.android.ui.exhibitor.ExhibitorsActivity;
import com.dravono.apps.android.ui.exhibitor.ExhibitorsCarouselFragmentArgs;
import com.dravono.apps.android.ui.program.details.ProgramCarouselActivity;
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem;
import com.dravono.apps.core.ui.adapter.program.Program;
import com.dravono.apps.core.ui.adapter.program.ProgramBase;
import com.dravono.apps.core.ui.adapter.program.ProgramFormat;
import com.dravono.apps.core.ui.adapter.program.ProgramListAdapter;
import com.dravono.apps.core.ui.base.list.BaseListAdapter;
import com.dravono.apps.core.ui.base.list.BaseListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ExhibitorProgramFragment extends BaseListFragment<ProgramBase, BaseListAdapter<ProgramBase>, ExhibitorProgramViewModel>
        implements ProgramListAdapter.Listener {
    /**
     * The fragment itself is the adapter's listener, so every click callback below comes back to
     * this class.
     */
    private final ProgramListAdapter adapter = new ProgramListAdapter(this, null, 2, null);
    /**
     * Parsing is deferred because the argument bundle is read through requireArguments, which
     * throws if the fragment has no arguments; after the first call the same parsed object is
     * returned.
     */
    private final Lazy argsLazy = LazyKt.lazy(new ExhibitorProgramFragment.ArgsProvider());
    private final int noResultsTitleRes = R.string.exhibitor_program_no_results_title;
    private final int noResultsMessageRes = R.string.exhibitor_program_no_results_message;
    private final int errorTitleRes = R.string.exhibitor_program_error_title;
    private final int errorMessageRes = R.string.exhibitor_program_error_message;
    private HashMap viewCache;

    private final ExhibitorProgramArgs getArgs() {
        return (ExhibitorProgramArgs)this.argsLazy.getValue();
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    protected ProgramListAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public int getEmptyMessageRes() {
        return this.noResultsMessageRes;
    }

    @Override
    public int getEmptyTitleRes() {
        return this.noResultsTitleRes;
    }

    /**
     * The network-error text uses the message string, while the fetch error below uses the title
     * string.
     */
    @Override
    public int getNetworkErrorRes() {
        return this.errorMessageRes;
    }

    @Override
    public int getFetchErrorRes() {
        return this.errorTitleRes;
    }

    @Override
    public void onExhibitorAttendChanged(ExhibitorItem exhibitor, boolean isChecked) {
        // Exhibitor selection is not used on this screen.
    }

    @Override
    public void onProgramClicked(Program program) {
        // A plain click only hands the program to the view model; opening the detail carousel is
        // done by onProgramClickedAt.
        getPresenter().selectProgram(program);
    }

    @Override
    public void onExhibitorClick(ExhibitorItem exhibitor, List<ExhibitorItem> allExhibitors, int currentPosition) {
        Context context = this.getContext();
        // A fragment that is not attached has no context, and the click is then ignored.
        if (context != null) {
            // IDs are collected in list order, so currentPosition indexes the same exhibitor in
            // ids; for example, three exhibitors give capacity 3, and position 1 points to the
            // second id.
            ArrayList<String> ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(allExhibitors, 10));
            Iterator<ExhibitorItem> iterator = allExhibitors.iterator();
            while (iterator.hasNext()) {
                ids.add(iterator.next().getId());
            }

            ExhibitorFragmentFactory.Companion factoryCompanion = ExhibitorFragmentFactory.Companion;
            ExhibitorProgramArgs args = this.getArgs();
            String eventId = args.getEventId();
            ExhibitorFragmentFactory factory = factoryCompanion.create(eventId, ids, currentPosition);
            // The screen's primary color is used both for the carousel arguments and for the
            // launching intent.
            int color = this.getColoring().getPrimaryColor();
            ExhibitorsActivity.Companion activityCompanion = ExhibitorsActivity.Companion;
            Bundle bundle = activityCompanion.carouselArguments(factory, color);
            Intent intent = activityCompanion.createIntent(context, bundle, color);
            this.startActivity(intent);
        }

    }

    @Override
    public void onProgramClickedAt(Program program, List<Program> allProgram, int currentPosition) {
        Context context = this.getContext();
        if (context != null) {
            Intent intent = ProgramCarouselActivity.Companion.newIntent(context, allProgram, currentPosition);
            this.startActivity(intent);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ExhibitorProgramViewModel viewModel = this.getPresenter();
        ExhibitorProgramArgs args = this.getArgs();
        String exhibitorId = args.getExhibitorId();
        args = this.getArgs();
        ProgramFormat format = args.getProgramFormat();
        viewModel.loadProgram(exhibitorId, format);
        ProgramListAdapter listAdapter = this.getAdapter();
        args = this.getArgs();
        format = args.getProgramFormat();
        listAdapter.setProgramFormat(format);
    }

    @Override
    public ExhibitorProgramViewModel createViewModel() {
        ViewModel viewModel = ViewModelProviders.of(this, this.getViewModelFactory()).get(ExhibitorProgramViewModel.class);
        return (ExhibitorProgramViewModel)viewModel;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears cached view lookups after the base class has torn down the view, so a recreated
        // view does not reuse stale entries.
        this.clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView.ItemAnimator animator = this.getRecyclerView().getItemAnimator();
        // A missing animator or an animator of another type is left untouched; only a
        // SimpleItemAnimator has its change animations switched off, so updated rows are redrawn
        // in place without a cross-fade.
        if (!(animator instanceof SimpleItemAnimator)) {
            animator = null;
        }

        SimpleItemAnimator itemAnimator = (SimpleItemAnimator)animator;
        if (itemAnimator != null) {
            itemAnimator.setSupportsChangeAnimations(false);
        }

    }

    /**
     * Run once by the lazy field on the first getArgs call.
     */
    private final class ArgsProvider extends Lambda<ExhibitorProgramArgs> implements Function0<ExhibitorProgramArgs> {
        ArgsProvider() {
            super(0);
        }

        @Override
        public final ExhibitorProgramArgs invoke() {
            return ExhibitorProgramArgs.fromBundle(ExhibitorProgramFragment.this.requireArguments());
        }
    }
}
