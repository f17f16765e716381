/*
 * Shows the call's video streams as a three-column grid of participant tiles and hands its toolbar
 * to an optional listener. The hosting code sets a ToolbarListener before the view is created.
 * onViewCreated then passes the toolbar to that listener once and wires the long-lived adapter and
 * a GridLayoutManager to the new RecyclerView. Each render call replaces the adapter's items with
 * the state's streams. View lookups go through getViewById, whose cache in _$_findViewCache lasts
 * until onDestroyView clears it.
 */
package com.dravono.apps.feature.chat.video.grid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.core.ui.base.BaseFragment;
import com.dravono.apps.core.ui.base.recycler.BaseRecyclerAdapter;
import com.dravono.apps.feature.chat.ChatIds;
import com.dravono.apps.feature.chat.ChatLayouts;
import com.dravono.apps.feature.chat.video.VideoPresenter;
import com.dravono.apps.feature.chat.video.VideoViewState;

import androidx.core.view.ViewKt;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ParticipantGridFragment extends BaseFragment implements VideoRenderer {

    /**
     * Shared factory whose create() returns a new fragment with no arguments, so any toolbar
     * listener has to be set on the result separately.
     */
    public static final Factory FACTORY = new Factory(null);
    private HashMap _$_findViewCache;
    /**
     * Created with the fragment rather than the view, so it survives view recreation and is
     * attached to each new RecyclerView in onViewCreated.
     */
    private final ParticipantAdapter adapter = new ParticipantAdapter();
    /**
     * Read only in onViewCreated, so a listener set after the view exists is not told about the
     * current toolbar.
     */
    private ToolbarListener toolbarListener;

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final ParticipantGridFragment create() {
            return new ParticipantGridFragment();
        }
    }

    public interface ToolbarListener {
        void onToolbarReady(Toolbar toolbar);
    }

    public final Toolbar getToolbar() {
        View view = getView();
        // Null before onCreateView and after the view is gone; the cast requires the view with
        // this id in the inflated layout to be a Toolbar.
        return view != null ? (Toolbar) view.findViewById(ChatIds.toolbar) : null;
    }

    public final ToolbarListener getToolbarListener() {
        return toolbarListener;
    }

    /** The call screen's presenter, whose state the activity hands to render. */
    @Override
    public VideoPresenter createViewModel() {
        return new ViewModelProvider(requireActivity(), getViewModelFactory()).get(VideoPresenter.class);
    }

    public final void setToolbarListener(ToolbarListener toolbarListener) {
        this.toolbarListener = toolbarListener;
    }

    @Override
    public void render(VideoViewState videoViewState) {
        // Only the state's stream list is used here; the participants in the same state are not
        // shown by this fragment.
        BaseRecyclerAdapter.setItems$default(this.adapter, videoViewState.getStreams(), false, 2, (Object) null);
    }

    @Override
    public void clearViewCache() {
        // Clearing keeps the map object for the next view, and later getViewById calls refill it
        // from the new hierarchy.
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(ChatLayouts.participantGrid, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super so no view from the destroyed hierarchy is handed out for the next one.
        clearViewCache();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            // The toolbar is visible only outside picture-in-picture; a missing toolbar is
            // skipped.
            ViewKt.setVisible(toolbar, !isInPictureInPictureMode);
        }
        View viewById = getViewById(ChatIds.audioOnlyLabel);
        // The view is hidden while in picture-in-picture and shown again on leaving it.
        viewById.setVisibility(!isInPictureInPictureMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The listener is told only when both a toolbar and a listener exist at this point;
        // nothing retries later.
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            ToolbarListener toolbarListener = this.toolbarListener;
            if (toolbarListener != null) {
                toolbarListener.onToolbarReady(toolbar);
            }
        }
        RecyclerView recyclerView = (RecyclerView) getViewById(ChatIds.participantGrid);
        recyclerView.setAdapter(this.adapter);
        recyclerView = (RecyclerView) getViewById(ChatIds.participantGrid);
        // Three columns, so for example seven streams fill rows of 3, 3 and 1 tiles.
        recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
    }

    // Looks views up by id once and caches them until the view is destroyed.
    public View getViewById(int i) {
        // The map is built lazily, so the first lookup after construction creates it.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            // With no view yet or any more, returns null and caches nothing, so the next call
            // looks again.
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            // A null from findViewById is stored too, but a null entry reads as a miss, so that id
            // is searched again on the next call.
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
