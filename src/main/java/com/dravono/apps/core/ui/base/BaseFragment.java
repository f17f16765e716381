/*
 * Lets each fragment take its view-model factory from the app graph on attach and create its
 * presenter once, on first use. Each time a view is created, it subscribes renderState to the
 * presenter's state on the main thread and disposes that subscription in onDestroyView, so state
 * only reaches a live view. Coloring is applied afterwards, in onViewStateRestored. It comes from
 * a BaseActivity host, or from theme colours otherwise.
 */
package com.dravono.apps.core.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.dravono.apps.android.AppGraph;
import com.dravono.apps.android.atdmena.R;

import design.ui.app.core.theme.resources.coloring.Coloring;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import javax.inject.Inject;

/**
 * A fragment with a presenter from the app's view-model factory. While its view exists, it
 * renders the presenter's state and is drawn in its activity's coloring.
 */
public abstract class BaseFragment<S, P extends BasePresenter<S>> extends Fragment {

    /**
     * Filled by inject in onAttach; null before then.
     */
    @Inject
    protected ViewModelProvider.Factory mViewModelFactory;

    private P presenter;
    private Disposable stateDisposable;

    public abstract P createViewModel();

    public void renderState(S state) {
    }

    protected void applyColoring(Coloring coloring) {
    }

    /** Drops views cached by lookups on the destroyed view. */
    public void clearViewCache() {
    }

    public ViewModelProvider.Factory getViewModelFactory() {
        return mViewModelFactory;
    }

    public P getPresenter() {
        if (presenter == null) {
            presenter = createViewModel();
        }
        return presenter;
    }

    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    /**
     * Outside a BaseActivity, a new Coloring is built from theme colours on each call.
     * requireContext throws if the fragment is not attached.
     */
    public Coloring getColoring() {
        if (getActivity() instanceof BaseActivity) {
            return ((BaseActivity<?, ?>) getActivity()).getColoring();
        }
        int color = ContextCompat.getColor(requireContext(), R.color.theme_primary);
        return new Coloring(color, color, ContextCompat.getColor(requireContext(), R.color.theme_text));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppGraph.from(context).inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the main thread because renderState works on views. A view created again after
        // onDestroyView gets a new subscription.
        stateDisposable = getPresenter().observeState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::renderState);
    }

    /** Colours the view once the subclass has set it up in onViewCreated. */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after onViewCreated in the fragment lifecycle, and again for each new view.
        applyColoring(getColoring());
    }

    @Override
    public void onDestroyView() {
        if (stateDisposable != null) {
            stateDisposable.dispose();
        }
        super.onDestroyView();
    }
}
