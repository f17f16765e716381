/*
 * Shows the speakers of one program as a people list and opens a person carousel when one is
 * chosen. The navigation arguments are parsed lazily on first use and supply three values. The
 * program id goes to the view model in onAttach, the title goes to an ActivityTitleHost in
 * onViewCreated, and the event id goes into the carousel intent. The adapter reports selections
 * back to this fragment through PeopleAdapter.PeopleListener.
 */
package com.dravono.apps.android.ui.program.details.speakers;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dravono.apps.android.atdmena.R;
import com.dravono.apps.android.ui.person.PeopleCarouselActivity;
import com.dravono.apps.core.ui.base.ActivityTitleHost;
import com.dravono.apps.core.ui.base.list.BaseListFragment;
import com.dravono.apps.core.ui.base.list.BaseListAdapter;
import com.dravono.apps.core.ui.model.Person;
import com.dravono.apps.core.ui.utils.ViewUtils;

import design.system.ui.common.widgets.people.list.PeopleAdapter;
import design.system.ui.common.widgets.people.list.PeopleListItem;
import design.system.ui.common.widgets.people.list.PeopleType;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProgramSpeakersFragment extends BaseListFragment<PeopleListItem, BaseListAdapter<PeopleListItem>, ProgramSpeakersViewModel> implements PeopleAdapter.PeopleListener {
    /**
     * Emptied, if present, by clearViewCache when the view is destroyed.
     */
    private HashMap viewCache;
    /**
     * Created once with this fragment as its listener, so the same adapter outlives view
     * recreation.
     */
    private final PeopleAdapter adapter = new PeopleAdapter(this);
    /**
     * The first getValue parses the arguments bundle, and later calls reuse that parsed object.
     */
    private final Lazy args$delegate;

    public ProgramSpeakersFragment() {
        // Zero-argument function handed to lazy; super(0) declares that arity.
        final class ArgsInitializer extends Lambda<ProgramSpeakersArgs> implements Function0<ProgramSpeakersArgs> {
            ArgsInitializer() {
                super(0);
            }

            @Override
            public final ProgramSpeakersArgs invoke() {
                // requireArguments throws if the fragment has no arguments, so the bundle must be
                // set before the first getArgs call, which already happens in onAttach.
                return ProgramSpeakersArgs.fromBundle(ProgramSpeakersFragment.this.requireArguments());
            }
        }
        this.args$delegate = LazyKt.lazy(new ArgsInitializer());
    }

    private final ProgramSpeakersArgs getArgs() {
        return (ProgramSpeakersArgs) this.args$delegate.getValue();
    }

    @Override
    public ProgramSpeakersViewModel createViewModel() {
        // Scoped to this fragment, so the same view model is returned across configuration changes
        // and built through the base class factory.
        ViewModel viewModel = new ViewModelProvider(this, getViewModelFactory()).get(ProgramSpeakersViewModel.class);
        return (ProgramSpeakersViewModel) viewModel;
    }

    @Override
    protected PeopleAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void openPersonCarousel(Person person, List<? extends Person> people, int index) {
        PeopleCarouselActivity.Companion companion = PeopleCarouselActivity.Companion;
        Context context = requireContext();
        ProgramSpeakersArgs args = getArgs();
        // The chosen person is not passed on; the carousel opens at index within people, tagged
        // with the event id from the arguments.
        startActivity(companion.createIntent(context, people, index, args.getEventId()));
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onPeopleTypeSelected(PeopleType peopleType) {
        // Forwards to the interface's default implementation.
        PeopleAdapter.PeopleListener.DefaultImpls.onPeopleTypeSelected(this, peopleType);
    }

    @Override
    public void onPersonSelected(Person person) {
        // Forwards to the interface's default implementation.
        PeopleAdapter.PeopleListener.DefaultImpls.onPersonSelected(this, person);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onViewCreated, so the view model has its program id before the list
        // view exists.
        ProgramSpeakersViewModel viewModel = getPresenter();
        ProgramSpeakersArgs args = getArgs();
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
        FragmentActivity lifecycleActivity = getLifecycleActivity();
        // Activities that do not implement ActivityTitleHost become null, and the title step is
        // skipped.
        ActivityTitleHost activityTitleHost = (ActivityTitleHost) (!(lifecycleActivity instanceof ActivityTitleHost) ? null : lifecycleActivity);
        if (activityTitleHost != null) {
            ProgramSpeakersArgs args = getArgs();
            String title = args.getTitle();
            activityTitleHost.setTitle(title);
        }
        Context context = view.getContext();
        // The theme background colour is reapplied on each view creation.
        view.setBackgroundColor(ViewUtils.getColor(context, R.color.theme_background));
    }
}
