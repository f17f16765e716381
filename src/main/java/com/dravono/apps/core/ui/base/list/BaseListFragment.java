/*
 * Shows the items of a BaseListAdapter state in a list, or an empty or error message when there
 * are none. Errors that arrive while rows are shown appear as a toast instead. onViewCreated sets
 * up the list with a linear layout manager and forwards the visible row range to the presenter,
 * then calls the base class.
 */
package com.dravono.apps.core.ui.base.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravono.apps.android.atdmena.R;
import com.dravono.apps.android.ui.filter.FilterListPresenter;
import com.dravono.apps.core.ui.base.BaseFragment;
import com.dravono.apps.core.ui.base.BasePresenter;
import com.dravono.apps.core.ui.base.recycler.BaseRecyclerAdapter;
import com.dravono.apps.core.ui.widget.ErrorView;

/**
 * A fragment showing its presenter's items in a pull-to-refresh list; scrolling is reported to a
 * paged presenter.
 *
 * @param <T> the list's items
 */
public abstract class BaseListFragment<T, S, P extends BasePresenter<S>> extends BaseFragment<S, P> {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The error of the last rendered state, null if it had none, so that an error already shown is
     * not toasted again.
     */
    private String shownError;

    /**
     * This is called again on every render, so it must return the adapter that was set on the
     * list.
     */
    protected abstract RecyclerView.Adapter<?> getAdapter();

    /** The title and message shown when the list is empty, and the animation beside them. */
    public int getEmptyTitleRes() {
        return R.string.common_no_results;
    }

    public int getEmptyMessageRes() {
        return R.string.empty_view_explain_no_results;
    }

    public int getLottieTutorialRes() {
        return R.string.lottie_search_no_results;
    }

    /** The title and message shown when loading failed with nothing to show. */
    public int getFetchErrorRes() {
        return R.string.common_fetch_error;
    }

    public int getNetworkErrorRes() {
        return R.string.error_network_generic_message;
    }

    /** Shows a list state's rows, and its empty or error message once it has ended loading with none. */
    @Override
    public void renderState(S state) {
        // States of another type, or states that arrive while the fragment has no view, are
        // ignored.
        if (!(state instanceof BaseListAdapter) || getView() == null) {
            return;
        }
        BaseListAdapter<?> listState = (BaseListAdapter<?>) state;
        // Adapters other than BaseRecyclerAdapter are not given the items here.
        if (getAdapter() instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter<Object, ?>) getAdapter()).setItems(listState.getItems());
        }
        ErrorView message = getView().findViewById(R.id.listMessage);
        // The message shows only once loading has ended with no rows. While the first load runs
        // with nothing to show, the message stays hidden.
        if (listState.getItems().isEmpty() && !listState.isLoading()) {
            // A load error switches the animation, title and message from the overridable empty
            // texts to the error ones.
            boolean failed = listState.getError() != null;
            message.setAnimFile(getString(failed ? R.string.lottie_general_error : getLottieTutorialRes()));
            message.setTitle(getString(failed ? getFetchErrorRes() : getEmptyTitleRes()));
            message.setMessage(getString(failed ? getNetworkErrorRes() : getEmptyMessageRes()));
            message.setActionText(null);
            message.playAnimation();
            message.setVisibility(View.VISIBLE);
        } else {
            message.setVisibility(View.GONE);
            // A failed load with rows to show keeps them and tells its error once.
            if (listState.getError() != null && !listState.getError().equals(shownError)) {
                Toast.makeText(requireContext(), listState.getError(), Toast.LENGTH_LONG).show();
            }
        }
        // This runs on both branches. An error shown on the empty view therefore counts as shown,
        // and a state without an error clears it, so the same error toasts again later.
        shownError = listState.getError();
    }

    /**
     * This is null until onViewCreated runs.
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // The scroll listener reads the visible positions from this layout manager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(getAdapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView list, int dx, int dy) {
                // FilterListPresenter is checked first, so a presenter of that type is not also
                // sent onListScrolled. Other presenters get no scroll reports.
                if (getPresenter() instanceof FilterListPresenter) {
                    ((FilterListPresenter<?, ?, ?>) getPresenter()).onScrolled(
                            layoutManager.findFirstVisibleItemPosition(),
                            layoutManager.findLastVisibleItemPosition());
                } else if (getPresenter() instanceof BaseListPresenter) {
                    ((BaseListPresenter<?, ?>) getPresenter()).onListScrolled(
                            layoutManager.findFirstVisibleItemPosition(),
                            layoutManager.findLastVisibleItemPosition());
                }
            }
        });
        // This runs last, once recyclerView and swipeRefreshLayout are assigned and the adapter is
        // set.
        super.onViewCreated(view, savedInstanceState);
    }
}
