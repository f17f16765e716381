/*
 * Hosts the My videos list for one event on top of the shared list fragment, supplying the string
 * and animation resource ids it uses for empty and error states. It must be built through
 * Companion.newInstance, because the event id is read lazily from the "event_id" argument and
 * onAttach passes it to the view model, which calls load with it. The adapter is created with this
 * fragment as its Callbacks: row clicks open the program carousel and bookmark taps go to the view
 * model.
 */
package com.dravono.apps.android.ui.myvisit.videos;

import android.content.Context;

import androidx.core.os.BundleKt;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dravono.apps.android.atdmena.R;
import com.dravono.apps.android.ui.program.details.ProgramCarouselActivity;
import com.dravono.apps.core.ui.adapter.program.Program;
import com.dravono.apps.core.ui.adapter.program.ProgramBase;
import com.dravono.apps.core.ui.base.list.BaseListAdapter;
import com.dravono.apps.core.ui.base.list.BaseListFragment;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MyVisitVideosFragment extends BaseListFragment<ProgramBase, BaseListAdapter<ProgramBase>, MyVisitVideosViewModel> implements MyVisitVideosAdapter.Callbacks {
   public static final MyVisitVideosFragment.Companion Companion = new MyVisitVideosFragment.Companion((DefaultConstructorMarker)null);
   /**
    * Cleared in onDestroyView so that cached entries do not outlive the view they came from.
    */
   private HashMap viewCache;
   /**
    * Created once per fragment instance in the constructor, so it is kept when the view is
    * recreated.
    */
   private final MyVisitVideosAdapter adapter;
   /**
    * Resolved on first use. Reading it with no arguments set throws from requireArguments, and a
    * missing "event_id" entry fails the checkNotNull.
    */
   private final Lazy eventId$delegate;
   private final int lottieTutorialRes;
   private final int emptyTitleRes;
   private final int emptyMessageRes;
   private final int fetchErrorRes;
   private final int networkErrorRes;

   private final String getEventId() {
      return (String)this.eventId$delegate.getValue();
   }

   @Override
   public int getNetworkErrorRes() {
      return this.networkErrorRes;
   }

   @Override
   public int getFetchErrorRes() {
      return this.fetchErrorRes;
   }

   @Override
   public int getLottieTutorialRes() {
      return this.lottieTutorialRes;
   }

   @Override
   public int getEmptyMessageRes() {
      return this.emptyMessageRes;
   }

   @Override
   public int getEmptyTitleRes() {
      return this.emptyTitleRes;
   }

   @Override
   public MyVisitVideosViewModel createViewModel() {
      // The provider is keyed on this fragment and uses getViewModelFactory to build the instance,
      // so repeated calls for the same fragment return the same view model.
      ViewModel viewModel = (new ViewModelProvider(this, this.getViewModelFactory())).get(MyVisitVideosViewModel.class);
      Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProvider(this, …eosViewModel::class.java]");
      return (MyVisitVideosViewModel)viewModel;
   }

   @Override
   protected MyVisitVideosAdapter getAdapter() {
      return this.adapter;
   }

   @Override
   public void clearViewCache() {
      HashMap cache = this.viewCache;
      if (cache != null) {
         cache.clear();
      }

   }

   @Override
   public void onBookmarkClicked(Program program) {
      Intrinsics.checkNotNullParameter(program, "program");
      // The view model performs the toggle and updates the list state when the updated program
      // comes back.
      this.getPresenter().bookmarkProgram(program);
   }

   @Override
   public void onProgramClicked(Program program, List<Program> allProgram, int position) {
      Intrinsics.checkNotNullParameter(program, "program");
      Intrinsics.checkNotNullParameter(allProgram, "allProgram");
      // A detached fragment has no context, and the click is then ignored instead of failing.
      Context context = this.getContext();
      if (context != null) {
         Intrinsics.checkNotNullExpressionValue(context, "context ?: return");
         // The carousel receives the Program-only list and the index within it, as computed by the
         // adapter.
         this.startActivity(ProgramCarouselActivity.Companion.newIntent(context, allProgram, position));
      }

   }

   @Override
   public void onAttach(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      super.onAttach(context);
      // This runs on each attach, so each attach hands the event id to the view model and triggers
      // a load with it.
      MyVisitVideosViewModel viewModel = this.getPresenter();
      String eventId = this.getEventId();
      Intrinsics.checkNotNullExpressionValue(eventId, "eventId");
      viewModel.setEventId(eventId);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   public MyVisitVideosFragment() {
      this.adapter = new MyVisitVideosAdapter((MyVisitVideosAdapter.Callbacks)this);
      this.lottieTutorialRes = R.string.lottie_tutorial_program;
      this.emptyTitleRes = R.string.my_visit_videos_empty_title;
      this.emptyMessageRes = R.string.my_visit_videos_empty_message;
      this.fetchErrorRes = R.string.common_fetch_error;
      this.networkErrorRes = R.string.error_network_generic_message;
      // The function runs only on the first getEventId call, so requireArguments is not reached
      // during construction, before newInstance has set the arguments.
      this.eventId$delegate = LazyKt.lazy((Function0)(new Function0<String>() {
         @Override
         public final String invoke() {
            String eventId = MyVisitVideosFragment.this.requireArguments().getString("event_id");
            Intrinsics.checkNotNull(eventId);
            return eventId;
         }
      }));
   }

   public static final class Companion {
      /**
       * Both values must be non-null. They are stored under "event_id" and "event_name", and the
       * fragment's lazy getter reads "event_id".
       */
      public final MyVisitVideosFragment newInstance(String eventId, String eventName) {
         Intrinsics.checkNotNullParameter(eventId, "eventId");
         Intrinsics.checkNotNullParameter(eventName, "eventName");
         MyVisitVideosFragment fragment = new MyVisitVideosFragment();
         fragment.setArguments(BundleKt.bundleOf(new Pair[]{TuplesKt.to("event_id", eventId), TuplesKt.to("event_name", eventName)}));
         return fragment;
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
