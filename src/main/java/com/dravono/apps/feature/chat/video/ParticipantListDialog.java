/*
 * Shows the call's participants as a vertical list in a full-screen dialog and keeps it current
 * from the communicator's participant stream. onViewCreated wires the recycler view, then
 * subscribes on the main thread and replaces the adapter's items with each emitted list,
 * registering the subscription through addDisposable. Views are found through a lazily created id
 * cache that onDestroyView empties. Participant clicks do nothing.
 */
package com.dravono.apps.feature.chat.video;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.core.ui.base.BaseDialogFragment;
import com.dravono.apps.core.ui.base.recycler.BaseRecyclerAdapter;
import com.dravono.apps.feature.chat.R;
import com.dravono.apps.feature.chat.video.participants.ParticipantAdapter;
import com.dravono.apps.feature.chat.video.grid.ParticipantInfoViewHolder;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;

/**
 * The communicator is the call screen's, set from the app's graph on attach, before onViewCreated
 * runs; the participant subscription there dereferences it directly.
 */
public final class ParticipantListDialog extends BaseDialogFragment implements ParticipantInfoViewHolder.ParticipantClickListener {
    public static final Companion factory = new Companion();
    /**
     * Created once per fragment with this dialog as click listener, so it outlives view recreation
     * and is attached again in each onViewCreated.
     */
    private final ParticipantAdapter adapter = new ParticipantAdapter(this);
    @Inject
    public VideoCommunicator communicator;
    /**
     * Maps view ids to views found in the current root view; stays null until the first lookup.
     */
    private HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }

        public final ParticipantListDialog newInstance() {
            return new ParticipantListDialog();
        }
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        Window window = dialog.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                // Sticky immersive plus fullscreen hides the status bar over the dialog, letting a
                // swipe show it only briefly, and the layout flags keep content from shifting when
                // it appears.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.dialog_participant_list, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache once the view is gone stops the next view from being handed views of
        // the destroyed one.
        clearViewCache();
    }

    @Override
    public void onParticipantClick(ChatParticipant participant) {
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        int recyclerViewId = R.id.recyclerView;
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(recyclerViewId);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView recyclerView2 = (RecyclerView) findCachedViewById(recyclerViewId);
        recyclerView2.setAdapter(this.adapter);
        // Switched to the main thread because each emission updates the adapter, and views may
        // only be touched there.
        io.reactivex.rxjava3.core.Observable<List<ChatParticipant>> participants = this.communicator.observeParticipants().observeOn(AndroidSchedulers.mainThread());
        addDisposable(participants.subscribe(list -> {
            // Mask 2 marks the second argument for its declared default, so the false passed here
            // is not used.
            BaseRecyclerAdapter.setItems$default(this.adapter, list, false, 2, null);
        }));
    }

    /**
     * With no root view, before creation or after destruction, returns null without caching; a
     * null from findViewById is stored but reads as a miss, so it is searched again next time.
     */
    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }
}
