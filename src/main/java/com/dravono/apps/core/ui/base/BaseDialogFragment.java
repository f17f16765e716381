package com.dravono.apps.core.ui.base;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

import com.dravono.apps.android.AppGraph;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * A dialog whose @Inject fields are set from the app's graph when attached, and whose
 * subscriptions end with its view.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppGraph.from(context).inject(this);
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /** Drops views cached by lookups on the destroyed view. */
    public void clearViewCache() {
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }
}
