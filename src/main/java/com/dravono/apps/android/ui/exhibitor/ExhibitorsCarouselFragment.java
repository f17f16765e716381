/*
 * Shows one pager page per exhibitor. On attach it reads the factory from its arguments and asks
 * the presenter to load it. renderState fills the page adapter once, from the first non-empty
 * list, then moves to the saved page or the factory's position. The fragment and its fields
 * outlive its view, so onDestroyView records the current page, and a recreated view returns to
 * that page.
 */
package com.dravono.apps.android.ui.exhibitor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.dravono.apps.android.atdmena.R;
import com.dravono.apps.android.ui.exhibitor.details.ExhibitorListItem;
import com.dravono.apps.core.ui.base.BaseFragment;
import com.dravono.apps.core.ui.base.list.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/** The exhibitors carousel (start of nav_exhibitors_carousel): one page per exhibitor of its factory. */
public final class ExhibitorsCarouselFragment extends BaseFragment<BaseListAdapter<ExhibitorListItem>, ExhibitorsCarouselPresenter> {

    /**
     * Set in onAttach, before any view exists; renderState and PageAdapter read it.
     */
    private ExhibitorFragmentFactory factory;
    private ViewPager2 pager;
    private TextView message;
    /**
     * A new adapter is made for each view, so it starts empty after every view recreation and
     * renderState has to fill it again.
     */
    private PageAdapter pages;
    /** The page shown when the view was last destroyed; -1 before that. */
    private int shownPage = -1;

    @Override
    public ExhibitorsCarouselPresenter createViewModel() {
        return new ViewModelProvider(this, getViewModelFactory()).get(ExhibitorsCarouselPresenter.class);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        factory = ExhibitorsCarouselFragmentArgs.fromBundle(requireArguments()).getExhibitorsFactory();
        // The presenter ignores repeat calls, so attaching again doesn't reload.
        getPresenter().load(factory);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exhibitors_carousel, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        pager = view.findViewById(R.id.exhibitorsPager);
        message = view.findViewById(R.id.exhibitorsMessage);
        pages = new PageAdapter(this);
        pager.setAdapter(pages);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void renderState(BaseListAdapter<ExhibitorListItem> state) {
        // An error shows the message. The presenter's error state has an empty item list, so it
        // adds no pages.
        message.setVisibility(state.getError() != null ? View.VISIBLE : View.GONE);
        // Only a state that arrives while pages is empty can fill it, so later lists neither
        // replace nor extend the pages of the current view.
        if (pages.items.isEmpty() && !state.getItems().isEmpty()) {
            pages.items.addAll(state.getItems());
            pages.notifyDataSetChanged();
            // The move is made without animation. Example: with shownPage 3 and position 0 it
            // opens page 3; with shownPage -1 it opens the factory's position.
            pager.setCurrentItem(shownPage >= 0 ? shownPage : factory.getPosition(), false);
        }
    }

    @Override
    public void onDestroyView() {
        // Read before super, while pager still refers to this view's pager.
        shownPage = pager.getCurrentItem();
        super.onDestroyView();
    }

    /**
     * Pages are built by the factory from items, and renderState fills items.
     */
    private final class PageAdapter extends FragmentStateAdapter {

        final List<ExhibitorListItem> items = new ArrayList<>();

        PageAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public Fragment createFragment(int position) {
            // position indexes items, so it must stay below getItemCount.
            return factory.createFragment(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
