package com.dravono.apps.core.ui.base.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravono.apps.android.atdmena.R;
import com.dravono.apps.android.ui.filter.FilterListPresenter;
import com.dravono.apps.core.ui.base.BaseFragment;
import com.dravono.apps.core.ui.base.BasePresenter;

/**
 * A fragment showing its presenter's items in a pull-to-refresh list; scrolling is reported to a
 * paged presenter.
 *
 * @param <T> the list's items
 */
public abstract class BaseListFragment<T, S, P extends BasePresenter<S>> extends BaseFragment<S, P> {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    public abstract RecyclerView.Adapter<?> getAdapter();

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
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(getAdapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView list, int dx, int dy) {
                if (getPresenter() instanceof FilterListPresenter) {
                    ((FilterListPresenter<?, ?, ?>) getPresenter()).onScrolled(
                            layoutManager.findFirstVisibleItemPosition(),
                            layoutManager.findLastVisibleItemPosition());
                }
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }
}
