/*
 * Gives each activity an injected view-model factory and a presenter made once, on first use. From
 * onPostCreate until onDestroy, a subscription feeds the presenter's state to render. Coloring
 * starts from the theme's primary colour and is replaced by setThemeColor, which also colours the
 * status bar; fragments read it through getColoring. Other subscriptions handed to addDisposable
 * are cleared on destroy.
 */
package com.dravono.apps.core.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dravono.apps.android.AppGraph;
import com.dravono.apps.android.atdmena.R;

import design.ui.app.core.theme.resources.coloring.Coloring;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import javax.inject.Inject;

/**
 * An activity with a presenter from the app's view-model factory, whose state it renders, and a
 * theme colour that its fragments take their coloring from.
 */
public abstract class BaseActivity<S, VM extends ViewModel> extends AppCompatActivity
        implements ActivityTitleHost, PictureInPictureHost {

    /**
     * Set by the app graph's inject in onCreate.
     */
    @Inject
    private ViewModelProvider.Factory viewModelFactory;

    private VM presenter;
    private Coloring coloring;
    private Disposable stateDisposable;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public abstract VM createViewModel();

    public abstract void render(S state);

    public ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    public VM getPresenter() {
        // createViewModel runs only on the first call; later calls return the same presenter.
        if (presenter == null) {
            presenter = createViewModel();
        }
        return presenter;
    }

    public Coloring getColoring() {
        if (coloring == null) {
            // Built lazily, on first use, from theme_primary; setThemeColor replaces it.
            coloring = coloringOf(ContextCompat.getColor(this, R.color.theme_primary));
        }
        return coloring;
    }

    public void setThemeColor(int color) {
        coloring = coloringOf(color);
        applyColoring(coloring);
    }

    public void applyColoring(Coloring coloring) {
        getWindow().setStatusBarColor(coloring.getPrimaryColor());
    }

    public void setStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    /** Ends the subscription when the activity is destroyed. */
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    private Coloring coloringOf(int color) {
        // The one colour fills both of Coloring's first two arguments, with theme_text as the
        // third.
        return new Coloring(color, color, ContextCompat.getColor(this, R.color.theme_text));
    }

    /**
     * Looks the view up on each call; nothing is cached.
     */
    public View _$_findCachedViewById(int id) {
        return findViewById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injected before super.onCreate, which may restore fragments that ask this activity for
        // the factory.
        AppGraph.from(this).inject(this);
        super.onCreate(savedInstanceState);
    }

    /** The state is rendered once the subclass has set up its views in onCreate. */
    @Override
    @SuppressWarnings("unchecked")
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A presenter that isn't a BasePresenter is never subscribed, so render isn't called.
        // There is no observeOn, so state arrives on whatever thread observeState emits on.
        if (getPresenter() instanceof BasePresenter) {
            stateDisposable = ((BasePresenter<S>) getPresenter()).observeState().subscribe(this::render);
        }
    }

    @Override
    protected void onDestroy() {
        if (stateDisposable != null) {
            stateDisposable.dispose();
        }
        // clear disposes every added subscription and leaves the container usable.
        disposables.clear();
        super.onDestroy();
    }
}
