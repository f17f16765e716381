/*
 * Lists an event's exhibitors and opens a carousel on tap. onAttach starts the presenter's
 * one-time load for the event id in its arguments, and onViewCreated sets the host's title to the
 * label. A tap turns every listed ExhibitorItem into a detailed ExhibitorListItem. That way the
 * carousel's load calls the repository only for items whose name is null or empty. It then starts
 * ExhibitorsActivity with a factory at the tapped position and the arguments' color.
 */
package com.dravono.apps.android.ui.exhibitor.list;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.dravono.apps.android.ui.exhibitor.ExhibitorFragmentFactory;
import com.dravono.apps.android.ui.exhibitor.ExhibitorsActivity;
import com.dravono.apps.android.ui.exhibitor.details.ExhibitorListItem;
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem;
import com.dravono.apps.core.ui.base.ActivityTitleHost;
import com.dravono.apps.core.ui.base.list.BaseListAdapter;
import com.dravono.apps.core.ui.base.list.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

/** The exhibitors of an event (start of nav_exhibitors); a tap opens the carousel at that exhibitor. */
public final class ExhibitorsFragment extends BaseListFragment<ExhibitorItem, BaseListAdapter<ExhibitorItem>, ExhibitorsPresenter>
        implements ExhibitorsAdapter.Listener {

    /**
     * Built when the fragment is constructed, with this fragment as listener, so it exists before
     * onAttach.
     */
    private final ExhibitorsAdapter adapter = new ExhibitorsAdapter(this);

    /**
     * Parses the arguments on each call; fromBundle throws if any required key is missing.
     */
    private ExhibitorsFragmentArgs getArgs() {
        return ExhibitorsFragmentArgs.fromBundle(requireArguments());
    }

    @Override
    protected ExhibitorsAdapter getAdapter() {
        return adapter;
    }

    @Override
    public ExhibitorsPresenter createViewModel() {
        return new ViewModelProvider(this, getViewModelFactory()).get(ExhibitorsPresenter.class);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Later attaches don't reload, because the presenter ignores repeat calls.
        getPresenter().load(getArgs().getEventId());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set only when the host activity implements ActivityTitleHost.
        if (getActivity() instanceof ActivityTitleHost) {
            ((ActivityTitleHost) getActivity()).setTitle(getArgs().getLabel());
        }
    }

    @Override
    public void onExhibitorClicked(List<ExhibitorItem> exhibitors, int position) {
        List<ExhibitorListItem> items = new ArrayList<>();
        for (ExhibitorItem exhibitor : exhibitors) {
            items.add(ExhibitorFragmentFactory.toListItem(exhibitor));
        }
        int color = getArgs().getColor();
        // Example: tapping the third of five rows gives a factory with five items and position 2.
        Bundle arguments = ExhibitorsActivity.Companion.carouselArguments(new ExhibitorFragmentFactory(items, position), color);
        startActivity(ExhibitorsActivity.Companion.createIntent(requireContext(), arguments, color));
    }
}
