/*
 * Lists the programs linked to one program, using the program id from the navigation arguments,
 * and titles the action bar from what the rendered items contain. onAttach passes the program id
 * to the presenter. renderState inspects each new state and picks either the first program's
 * aggregation label or the title from the arguments. A plain program click bookmarks through the
 * presenter, and a click with position opens a program carousel over the whole list. Exhibitor
 * callbacks from the shared adapter do nothing here.
 */
package com.dravono.apps.android.ui.program.linked;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dravono.apps.android.atdmena.R;
import com.dravono.apps.android.ui.filter.FilterCommunicator;
import com.dravono.apps.android.ui.program.details.ProgramCarouselActivity;
import com.dravono.apps.core.data.model.general.TextItem;
import com.dravono.apps.core.data.model.general.AggregationValue;
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem;
import com.dravono.apps.core.ui.adapter.program.Program;
import com.dravono.apps.core.ui.adapter.program.ProgramBase;
import com.dravono.apps.core.ui.adapter.program.ProgramSection;
import com.dravono.apps.core.ui.adapter.program.ProgramListAdapter;
import com.dravono.apps.core.ui.base.list.BaseListFragment;
import com.dravono.apps.core.ui.base.list.BaseListAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LinkedProgramListFragment extends BaseListFragment<ProgramBase, BaseListAdapter<ProgramBase>, LinkedProgramsPresenter> implements ProgramListAdapter.Listener {
    public FilterCommunicator filterCommunicator;
    private HashMap viewCache;
    private final Lazy args$delegate;
    private final ProgramListAdapter adapter;
    /**
     * String resource ids returned to the base list fragment for its empty state and its two error
     * states.
     */
    private final int noResultsMessage;
    private final int fetchErrorMessage;
    private final int networkErrorMessage;

    public LinkedProgramListFragment() {
        final class ArgsInitializer extends Lambda<LinkedProgramListArgs> implements Function0<LinkedProgramListArgs> {
            ArgsInitializer() {
                super(0);
            }

            @Override
            public final LinkedProgramListArgs invoke() {
                // Throws if no arguments bundle was set; the first call happens in onAttach.
                return LinkedProgramListArgs.fromBundle(LinkedProgramListFragment.this.requireArguments());
            }
        }
        this.args$delegate = LazyKt.lazy(new ArgsInitializer());
        // The adapter reports clicks back to this fragment as its Listener.
        this.adapter = new ProgramListAdapter(this, null, 2, null);
        this.noResultsMessage = R.string.common_no_results;
        this.fetchErrorMessage = R.string.common_fetch_error;
        this.networkErrorMessage = R.string.error_network_generic_message;
    }

    private final LinkedProgramListArgs getArgs() {
        return (LinkedProgramListArgs) this.args$delegate.getValue();
    }

    @Override
    public void onExhibitorClick(ExhibitorItem exhibitorItem, List<ExhibitorItem> allExhibitors, int index) {
    }

    @Override
    public int getNetworkErrorRes() {
        return this.networkErrorMessage;
    }

    @Override
    public int getFetchErrorRes() {
        return this.fetchErrorMessage;
    }

    @Override
    public int getEmptyTitleRes() {
        return this.noResultsMessage;
    }

    @Override
    public LinkedProgramsPresenter createViewModel() {
        // Fragment-scoped, so the presenter survives configuration changes and is built by the
        // base factory.
        ViewModel viewModel = ViewModelProviders.of(this, getViewModelFactory()).get(LinkedProgramsPresenter.class);
        return (LinkedProgramsPresenter) viewModel;
    }

    @Override
    protected ProgramListAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void onExhibitorAttendChanged(ExhibitorItem exhibitorItem, boolean attend) {
    }

    @Override
    public void renderState(BaseListAdapter<ProgramBase> state) {
        // The base class renders the list first, and only the title is handled below.
        super.renderState(state);
        // The header count decides the title source: any ProgramSection in the state means the
        // navigation title is used.
        Iterable items = state.getItems();
        ArrayList headers = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof ProgramSection) {
                headers.add(item);
            }
        }
        boolean noHeaders = headers.isEmpty();
        String title = null;
        Object fallback = null;
        // Without headers, a list of programs takes its title from the first program's aggregation.
        if (noHeaders) {
            Iterable allItems = state.getItems();
            Collection programs = new ArrayList<>();
            for (Object item : allItems) {
                if (item instanceof Program) {
                    programs.add(item);
                }
            }
            if (!programs.isEmpty()) {
                // Only an AppCompatActivity has a support action bar; any other host makes the
                // method return without setting a title.
                FragmentActivity lifecycleActivity = getLifecycleActivity();
                AppCompatActivity activity = (AppCompatActivity) (!(lifecycleActivity instanceof AppCompatActivity)
                        ? null : lifecycleActivity);
                if (activity != null) {
                    ActionBar actionBar = activity.getSupportActionBar();
                    if (actionBar != null) {
                        Iterable currentItems = state.getItems();
                        ArrayList programList = new ArrayList<>();
                        for (Object item : currentItems) {
                            if (item instanceof Program) {
                                programList.add(item);
                            }
                        }
                        // first cannot throw here, because the same items were already found to
                        // contain a Program.
                        AggregationValue aggregation = ((Program) CollectionsKt.first(programList)).getAggregation();
                        // If the aggregation is not a TextItem, the title stays null and
                        // setTitle(null) clears the bar title.
                        TextItem aggregationValue = (TextItem) (!(aggregation instanceof TextItem)
                                ? null : aggregation);
                        if (aggregationValue != null) {
                            title = aggregationValue.getLabel();
                            fallback = title;
                        }
                        actionBar.setTitle(title);
                        // Returning here keeps the argument title below from overriding the
                        // aggregation label.
                        return;
                    }
                }
                // Programs without a usable action bar also end here, so the argument title is not
                // tried.
                return;
            }
        }
        // Reached when any ProgramSection exists or when there are no programs at all. For
        // example, items [ProgramSection, Program] give one header, so the title comes from the
        // arguments.
        FragmentActivity lifecycleActivity = getLifecycleActivity();
        AppCompatActivity activity = (AppCompatActivity) (lifecycleActivity instanceof AppCompatActivity
                ? lifecycleActivity : fallback);
        if (activity != null) {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                LinkedProgramListArgs args = getArgs();
                actionBar.setTitle(args.getTitle());
            }
        }
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onProgramClicked(Program program) {
        // A plain click toggles the bookmark through the presenter rather than opening details.
        getPresenter().bookmarkProgram(program);
    }

    @Override
    public void onProgramSelected(Program program) {
        ProgramListAdapter.Listener.DefaultImpls.onProgramSelected(this, program);
    }

    @Override
    public void onProgramClickedAt(Program program, List<Program> allProgram, int index) {
        // getContext is null once the fragment is detached, and the click is then ignored.
        Context context = getContext();
        if (context != null) {
            // Opens the carousel over every program passed in, starting at index.
            startActivity(ProgramCarouselActivity.Companion.newIntent(context, allProgram, index));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Sets the program id in onAttach, before the view and the first render exist.
        LinkedProgramsPresenter viewModel = getPresenter();
        LinkedProgramListArgs args = getArgs();
        String programId = args.getProgramId();
        viewModel.setProgramId(programId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Turning off change animations redraws changed rows in place instead of cross-fading
        // them; other animators are left unchanged.
        RecyclerView.ItemAnimator itemAnimator = getRecyclerView().getItemAnimator();
        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) (!(itemAnimator instanceof SimpleItemAnimator)
                ? null : itemAnimator);
        if (simpleItemAnimator != null) {
            simpleItemAnimator.setSupportsChangeAnimations(false);
        }
    }
}
