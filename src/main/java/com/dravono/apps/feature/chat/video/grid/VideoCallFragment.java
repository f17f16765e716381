/*
 * Shows an active video call with a flexbox grid of video streams, a centred strip of participant
 * chips, a back button and a calling group shown before any stream arrives. It shares the
 * activity-scoped presenter, and each render pushes the state's streams to the VideoGrid helper
 * and its participants to the ActionAdapter. onViewCreated attaches the grid container and wires
 * the strip, and applyColoring forwards colors to both. Picture-in-picture state, read from the
 * activity when it implements PictureInPictureHost, hides the strip, back button and calling
 * group, and a mode change clears the grid. Views come from an id cache that onDestroyView clears.
 */
package com.dravono.apps.feature.chat.video.grid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.dravono.apps.core.ui.base.BaseFragment;
import com.dravono.apps.core.ui.base.PictureInPictureHost;
import com.dravono.apps.core.ui.base.recycler.BaseRecyclerAdapter;
import com.dravono.apps.feature.chat.ChatIds;
import com.dravono.apps.feature.chat.ChatLayouts;
import com.dravono.apps.feature.chat.video.ChatParticipant;
import com.dravono.apps.feature.chat.video.ParticipantListDialog;
import com.dravono.apps.feature.chat.video.VideoPresenter;
import com.dravono.apps.feature.chat.video.VideoViewState;

import design.ui.app.core.theme.resources.coloring.Coloring;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VideoCallFragment extends BaseFragment implements VideoRenderer, ActionItemHolder.ActionListener {

    public static final Factory FACTORY = new Factory(null);
    private HashMap _$_findViewCache;
    /**
     * The adapter reports chip taps back to this fragment through onItemClick and lives as long as
     * the fragment.
     */
    private final ActionAdapter participantsAdapter = new ActionAdapter(this);
    /**
     * Kept across view recreation; onViewCreated attaches each new FlexboxLayout to it.
     */
    private final VideoGrid flexboxHelper = new VideoGrid();

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final VideoCallFragment create() {
            return new VideoCallFragment();
        }
    }

    /** The call screen's presenter, whose state the activity hands to render. */
    @Override
    public VideoPresenter createViewModel() {
        return new ViewModelProvider(requireActivity(), getViewModelFactory()).get(VideoPresenter.class);
    }

    private final boolean isInPictureInPictureMode() {
        FragmentActivity lifecycleActivity = getLifecycleActivity();
        // An activity that does not implement PictureInPictureHost, or no activity at all, counts
        // as not in picture-in-picture.
        PictureInPictureHost pictureInPictureHost = (PictureInPictureHost) (!(lifecycleActivity instanceof PictureInPictureHost) ? null : lifecycleActivity);
        return pictureInPictureHost != null ? pictureInPictureHost.isInPictureInPictureMode() : false;
    }

    @Override
    public void render(VideoViewState videoViewState) {
        Group group = (Group) getViewById(ChatIds.callingGroup);
        // The calling group is shown only while no stream is available outside picture-in-picture.
        boolean showCallingGroup = videoViewState.getStreams().isEmpty() && !isInPictureInPictureMode();
        group.setVisibility(showCallingGroup ? View.VISIBLE : View.GONE);
        // The grid receives the same stream list that decided the calling group's visibility
        // above.
        this.flexboxHelper.setItems(videoViewState.getStreams());
        BaseRecyclerAdapter.setItems$default(this.participantsAdapter, videoViewState.getParticipants(), false, 2, (Object) null);
        RecyclerView recyclerView = (RecyclerView) getViewById(ChatIds.participantStrip);
        // Rechecked on every render, so after a mode change the strip's visibility is updated only
        // when the next state arrives.
        recyclerView.setVisibility(!isInPictureInPictureMode() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(ChatParticipant chatParticipant) {
        // The tapped participant is not used; any tap opens the same full list as a child dialog,
        // with no tag.
        ParticipantListDialog.factory.newInstance().show(getChildFragmentManager(), (String) null);
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(ChatLayouts.videoCall, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        // The strip's adapter outlives the view, so it lets go of the old strip.
        ((RecyclerView) getViewById(ChatIds.participantStrip)).setAdapter(null);
        // The cache is cleared only after super, so the lookup above still finds the old strip.
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        ((FlexboxLayout) getViewById(ChatIds.videoGrid)).post(new Runnable() {
            @Override
            public final void run() {
                VideoCallFragment.getFlexboxHelper(VideoCallFragment.this).clear();
            }
        });
        ImageButton imageButton = (ImageButton) getViewById(ChatIds.backButton);
        // The back button is visible only outside picture-in-picture.
        imageButton.setVisibility(!isInPictureInPictureMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((ImageButton) getViewById(ChatIds.backButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ComponentActivity lifecycleActivity = VideoCallFragment.this.getLifecycleActivity();
                if (lifecycleActivity != null) {
                    // Routes the tap through the activity's back handling and does nothing once
                    // the fragment has no activity.
                    lifecycleActivity.onBackPressed();
                }
            }
        });
        VideoGrid videoGrid = this.flexboxHelper;
        FlexboxLayout flexboxLayout = (FlexboxLayout) getViewById(ChatIds.videoGrid);
        // The helper outlives the view, so each new view's FlexboxLayout has to be attached here.
        videoGrid.attachContainer(flexboxLayout);
        RecyclerView recyclerView = (RecyclerView) getViewById(ChatIds.participantStrip);
        recyclerView.setAdapter(this.participantsAdapter);
        RecyclerView recyclerView2 = (RecyclerView) getViewById(ChatIds.participantStrip);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(view.getContext());
        // Chips are centred both across and along each line of the strip.
        flexboxLayoutManager.setAlignItems(AlignItems.CENTER);
        flexboxLayoutManager.setJustifyContent(JustifyContent.CENTER);
        recyclerView2.setLayoutManager(flexboxLayoutManager);
    }

    @Override
    protected void applyColoring(Coloring coloring) {
        super.applyColoring(coloring);
        // The same coloring goes to both the grid and the strip, so tiles and chips share one
        // theme.
        this.flexboxHelper.setColoring(coloring);
        this.participantsAdapter.setColoring(coloring);
    }

    // Looks views up by id once and caches them until the view is destroyed.
    public View getViewById(int i) {
        // The map is built lazily; as in the grid fragment, a missing view returns null and caches
        // nothing.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            // A null result is stored too, but it reads as a miss, so that id is searched again
            // next time.
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Lets the posted Runnable in onPictureInPictureModeChanged reach the private grid helper.
     */
    public static final VideoGrid getFlexboxHelper(VideoCallFragment videoCallFragment) {
        return videoCallFragment.flexboxHelper;
    }
}
