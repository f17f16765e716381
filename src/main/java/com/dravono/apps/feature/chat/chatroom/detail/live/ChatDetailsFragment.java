/*
 * Hosts the chat details list for one channel. The channel id comes from the fragment arguments
 * and is given to the presenter on attach; a load starts then and again on each swipe-to-refresh.
 * The presenter's state comes back through renderState, which updates the adapter's items and
 * drives the refresh spinner. The fragment acts as the adapter's callbacks, so a program click
 * either bookmarks through the presenter or opens the programs screen via the injected navigator.
 * Views are fetched through an id cache that is emptied when the view is destroyed.
 */
package com.dravono.apps.feature.chat.chatroom.detail.live;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem;
import com.dravono.apps.core.ui.adapter.program.Program;
import com.dravono.apps.core.ui.adapter.program.ProgramListItemData;
import com.dravono.apps.core.ui.base.BaseFragment;
import com.dravono.apps.core.ui.base.ToolbarHost;
import com.dravono.apps.core.ui.base.recycler.BaseRecyclerAdapter;
import com.dravono.apps.feature.chat.ChatIds;
import com.dravono.apps.feature.chat.ChatLayouts;
import com.dravono.apps.feature.chat.ChatNavigator;
import com.dravono.apps.feature.chat.ChatStrings;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class ChatDetailsFragment extends BaseFragment<ChatDetailsState, LiveChatDetailPresenter>
        implements ToolbarHost, ChatDetailsAdapter.Callbacks {

    @Inject
    public ChatNavigator navigator;

    /**
     * Created on first lookup. When the view is destroyed it is only cleared, never reset to null.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Built lazily so requireArguments runs on first use rather than in the constructor, where the
     * argument bundle may not be set yet.
     */
    private final Lazy<ChatDetailsArgs> argsLazy;

    private final ChatDetailsAdapter adapter;

    public ChatDetailsFragment() {
        argsLazy = LazyKt.lazy(new Function0<ChatDetailsArgs>() {
            @Override
            public ChatDetailsArgs invoke() {
                Bundle bundle = requireArguments();
                return ChatDetailsArgs.FACTORY.fromBundle(bundle);
            }
        });
        // The adapter lives as long as the fragment, not its view, and is attached to the new
        // RecyclerView each time onViewCreated runs.
        adapter = new ChatDetailsAdapter(this);
    }

    private ChatDetailsArgs getArgs() {
        return argsLazy.getValue();
    }

    @Override
    public LiveChatDetailPresenter createViewModel() {
        LiveChatDetailPresenter presenter = new ViewModelProvider(this, getViewModelFactory())
                .get(LiveChatDetailPresenter.class);
        return presenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Sets the channel id first, then starts loading; this is also the first read of the lazy
        // arguments.
        getPresenter().setChannelId(getArgs().getChannelId());
        getPresenter().loadChatDetails();
    }

    /** Listener **/
    @Override
    public void onExhibitorClick(ExhibitorItem exhibitor, List<ExhibitorItem> allExhibitors, int position) {
    }

    @Override
    public void onExhibitorAttendChanged(ExhibitorItem exhibitor, boolean attends) {
    }

    @Override
    public void onProgramClicked(Program program) {
        getPresenter().bookmarkProgram(program);
    }

    @Override
    public void onProgramSelected(Program program) {
        ChatDetailsAdapter.Callbacks.DefaultImpls.onProgramSelected(this, program);
    }

    @Override
    public void onProgramClickedAt(Program program, List<Program> allPrograms, int position) {
        Context context = getContext();
        // Without an attached context no intent can be built, so the click is dropped.
        if (context == null) {
            return;
        }
        // Passes the full program list and the tapped index to the navigator, rather than the
        // tapped program alone.
        startActivity(navigator.createProgramsIntent(context, allPrograms, position));
    }

    /** END Section of Listener **/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ChatLayouts.chatDetails, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setTitle(getString(ChatStrings.title));
        }

        ((SwipeRefreshLayout) findCachedViewById(ChatIds.swipeRefresh))
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Each pull reloads the same channel through the presenter; renderState
                        // turns the spinner off once a state reports loading has finished.
                        getPresenter().loadChatDetails();
                    }
                });
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(ChatIds.recyclerView);
        recyclerView.setAdapter(adapter);
        // This second lookup of the same id is answered from the view cache.
        RecyclerView recyclerViewForLayout = (RecyclerView) findCachedViewById(ChatIds.recyclerView);
        recyclerViewForLayout.setLayoutManager(new LinearLayoutManager(view.getContext()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed hierarchy; clearing them makes the next lookup
        // search the new view.
        clearViewCache();
    }

    @Override
    public Toolbar getToolbar() {
        View view = getView();
        // Looked up on every call without the cache; null before the view exists or after it is
        // destroyed.
        return view != null ? (Toolbar) view.findViewById(ChatIds.toolbar) : null;
    }

    @Override
    public void renderState(ChatDetailsState state) {
        // Hands each state's full item list to the adapter, then mirrors the state's loading flag
        // on the spinner.
        BaseRecyclerAdapter.setItems$default(adapter, state.getItems(), false, 2, null);
        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) findCachedViewById(ChatIds.swipeRefresh);
        swipeRefresh.setRefreshing(state.isLoading());
    }

    @Override
    public void onSectionHeaderClick() {
        ChatDetailsAdapter.Callbacks.DefaultImpls.onSectionHeaderClick(this);
    }

    @Override
    public void onSeeAllExhibitors() {
        ChatDetailsAdapter.Callbacks.DefaultImpls.onSeeAllExhibitors(this);
    }

    @Override
    public void onSectionSeeMore(ProgramListItemData item) {
    }

    @Override
    public void clearViewCache() {
        HashMap<Integer, View> cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    // Looks up a view of the fragment's root by id and caches it.
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A missing entry, including a cached null for an id that was not found, triggers a fresh
        // search of the root view.
        if (view == null) {
            View root = getView();
            if (root == null) {
                // Before onCreateView or after onDestroyView there is no root view, and nothing is
                // cached.
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
