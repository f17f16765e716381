/*
 * Holds the list state for the My videos screen: pages of programs fetched for one event, skeleton
 * placeholder rows while loading, and an error message. setEventId starts loading, and getSource
 * supplies each page. showLoadingItems adds skeleton rows, while onItemsLoaded and onLoadError
 * strip them. Bookmark changes arrive two ways: bookmarkProgram toggles one program and applies
 * the returned Program, and the repository stream subscribed in onCreate delivers (id, flag)
 * pairs. Both paths end in onProgramUpdated, which swaps programs by id. Every change goes through
 * updateState with a new BaseListAdapter value instead of editing the list in place.
 */
package com.dravono.apps.android.ui.myvisit.videos;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.dravono.apps.android.utils.SkeletonUtils;
import com.dravono.apps.core.data.model.Resource;
import com.dravono.apps.core.ui.adapter.program.BookmarkProgramUseCase;
import com.dravono.apps.core.ui.adapter.program.Program;
import com.dravono.apps.core.ui.adapter.program.ProgramBase;
import com.dravono.apps.core.ui.adapter.program.ProgramSkeleton;
import com.dravono.apps.core.ui.base.BasePresenter;
import com.dravono.apps.core.ui.base.list.BaseListAdapter;
import com.dravono.apps.core.ui.base.list.BaseListPresenter;

import io.reactivex.rxjava3.core.Observable;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

public final class MyVisitVideosViewModel extends BaseListPresenter<ProgramBase, BaseListAdapter<ProgramBase>> {
   /**
    * An empty list, returned by getInitialState as the state before anything has loaded.
    */
   private final BaseListAdapter<ProgramBase> initialState;
   private final BookmarkProgramUseCase bookmarkUseCase;

   /**
    * The current items and loading flag are kept and only the message is added; the Throwable is
    * also passed to updateState.
    */
   private final void onProgramBookmarkError(Throwable error) {
      Timber.d(error, "Error bookmarking program!");
      String errorMessage = this.getErrorHandler().getMessage(error);
      this.updateState(new BaseListAdapter<>(this.getState().getItems(), this.getState().isLoading(), errorMessage), error);
   }

   /**
    * Looks up the first Program in the current state whose id matches. If none matches, for
    * example because that program is not in the loaded pages, the event is ignored.
    */
   private final void onProgramBookmarked(Pair<String, Boolean> bookmarkedProgram) {
      String id = bookmarkedProgram.getFirst();
      boolean isBookmarked = bookmarkedProgram.getSecond().booleanValue();
      Iterable programs = CollectionsKt.filterIsInstance(((BaseListAdapter)this.getState()).getItems(), Program.class);
      Iterator iterator = programs.iterator();

      Object element;
      // This is a linear search over Program items only; skeleton and footer rows are removed by
      // the filter above.
      do {
         if (!iterator.hasNext()) {
            element = null;
            break;
         }

         element = iterator.next();
      } while(!Intrinsics.areEqual(((Program)element).getId(), id));

      Program originalProgram = (Program)element;
      if (originalProgram != null) {
         // Builds a copy of the found program carrying the new bookmark flag, which then replaces
         // it in the list.
         Program updatedProgram = Program.copy$default(originalProgram, null, null, null, null, null, isBookmarked, null, null, null, 0, 0, null, false, null, false, null, null, null, 262111, null);
         this.onProgramUpdated(updatedProgram);
      }

   }

   /**
    * Replaces every Program with the same id and keeps order and size: [A, skeleton, B] with an
    * updated B gives [A, skeleton, B'] in the same positions. The error message is reset to null,
    * while the loading flag is kept.
    */
   private final void onProgramUpdated(Program updatedProgram) {
      List items = ((BaseListAdapter)this.getState()).getItems();
      ArrayList mappedItems = new ArrayList(items.size());
      Iterator iterator = items.iterator();

      while(iterator.hasNext()) {
         Object item = iterator.next();
         ProgramBase it = (ProgramBase)item;
         Object replacement;
         if (it instanceof Program && Intrinsics.areEqual(((Program)it).getId(), updatedProgram.getId())) {
            replacement = updatedProgram;
         } else {
            replacement = item;
         }

         mappedItems.add(replacement);
      }

      List newItems = CollectionsKt.toList(mappedItems);
      this.updateState(new BaseListAdapter<>(newItems, this.getState().isLoading(), null));
   }

   /**
    * These static bridges let the function-reference classes below reach the private handlers.
    */
   public static final void access$onProgramBookmarkError(MyVisitVideosViewModel viewModel, Throwable error) {
      viewModel.onProgramBookmarkError(error);
   }

   public static final void access$onProgramBookmarked(MyVisitVideosViewModel viewModel, Pair bookmarkedProgram) {
      viewModel.onProgramBookmarked(bookmarkedProgram);
   }

   public static final void access$onProgramUpdated(MyVisitVideosViewModel viewModel, Program updatedProgram) {
      viewModel.onProgramUpdated(updatedProgram);
   }

   public MyVisitVideosViewModel(BookmarkProgramUseCase bookmarkProgramUseCase) {
      super();
      Intrinsics.checkNotNullParameter(bookmarkProgramUseCase, "bookmarkProgramUseCase");
      this.bookmarkUseCase = bookmarkProgramUseCase;
      this.initialState = new BaseListAdapter<>(CollectionsKt.emptyList());
   }

   public final void bookmarkProgram(Program program) {
      Intrinsics.checkNotNullParameter(program, "program");
      // The toggle is subscribed on the IO scheduler. Each emitted Program is taken as the updated
      // version and goes to onProgramUpdated, errors go to onProgramBookmarkError, and completion
      // does nothing.
      Observable<Program> bookmarkObservable = this.bookmarkUseCase.toggleBookmark(program).subscribeOn(this.getSchedulerProvider().getIoScheduler());
      Intrinsics.checkNotNullExpressionValue(bookmarkObservable, "bookmarkProgramUseCase.t…ulerProvider.ioScheduler)");

      // Wraps onProgramUpdated as a Function1 for subscribeBy; invoke casts each emitted value to
      // Program before passing it on.
      final class ProgramUpdatedReference extends FunctionReferenceImpl implements Function1 {
         ProgramUpdatedReference(MyVisitVideosViewModel viewModel) {
            super(1, viewModel, MyVisitVideosViewModel.class, "onProgramUpdated", "onProgramUpdated(Lcom/dravono/apps/core/ui/adapter/program/Program;)V", 0);
         }

         @Override
         public Object invoke(Object p1) {
            this.handleUpdate((Program)p1);
            return Unit.INSTANCE;
         }

         public final void handleUpdate(Program p1) {
            Intrinsics.checkNotNullParameter(p1, "p1");
            MyVisitVideosViewModel.access$onProgramUpdated((MyVisitVideosViewModel)this.receiver, p1);
         }
      }
      ProgramUpdatedReference onProgramUpdated = new ProgramUpdatedReference(this);

      final class BookmarkErrorReference extends FunctionReferenceImpl implements Function1 {
         BookmarkErrorReference(MyVisitVideosViewModel viewModel) {
            super(1, viewModel, MyVisitVideosViewModel.class, "onProgramBookmarkError", "onProgramBookmarkError(Ljava/lang/Throwable;)V", 0);
         }

         @Override
         public Object invoke(Object p1) {
            this.handleError((Throwable)p1);
            return Unit.INSTANCE;
         }

         public final void handleError(Throwable p1) {
            Intrinsics.checkNotNullParameter(p1, "p1");
            MyVisitVideosViewModel.access$onProgramBookmarkError((MyVisitVideosViewModel)this.receiver, p1);
         }
      }
      // subscribeBy takes the error handler, the completion handler and then the next handler, and
      // the returned subscription is handed to addDisposable.
      this.addDisposable(io.reactivex.rxjava3.kotlin.SubscribersKt.subscribeBy(bookmarkObservable, new BookmarkErrorReference(this), () -> Unit.INSTANCE, onProgramUpdated));
   }

   @Override
   public void onCreate() {
      super.onCreate();

      final class ProgramBookmarkedReference extends FunctionReferenceImpl implements Function1 {
         ProgramBookmarkedReference(MyVisitVideosViewModel viewModel) {
            super(1, viewModel, MyVisitVideosViewModel.class, "onProgramBookmarked", "onProgramBookmarked(Lkotlin/Pair;)V", 0);
         }

         @Override
         public Object invoke(Object p1) {
            this.handleBookmarked((Pair)p1);
            return Unit.INSTANCE;
         }

         public final void handleBookmarked(Pair<String, Boolean> p1) {
            Intrinsics.checkNotNullParameter(p1, "p1");
            MyVisitVideosViewModel.access$onProgramBookmarked((MyVisitVideosViewModel)this.receiver, p1);
         }
      }
      // Each (id, isBookmarked) pair from the repository's bookmark stream is applied by
      // onProgramBookmarked.
      this.getEventsRepository().observeProgramBookmarks().subscribe(new ProgramBookmarkedReference(this)::invoke);
   }

   @Override
   public Observable<Resource<ProgramBase>> getSource() {
      // Each page is requested with the current event id and page request and mapped by
      // ProgramsMapper into the Resource type the list base works with.
      Observable source = this.getEventsRepository().getMyVideos(this.getEventId(), this.getPageRequest()).map(ProgramsMapper.INSTANCE);
      Intrinsics.checkNotNullExpressionValue(source, "eventsRepository.getMyVi\u2026ms)\n                    }");
      return source;
   }

   @Override
   protected void showLoadingItems() {
      super.showLoadingItems();
      List oldItems = ((BaseListAdapter)this.getState()).getItems();
      // append skeleton rows unless the list already ends with one
      if (!(CollectionsKt.lastOrNull(oldItems) instanceof ProgramSkeleton)) {
         // Five skeletons are added when loading another page and one otherwise. For example, 3
         // programs loading more become 3 programs plus 5 skeletons, and a first load of an empty
         // list shows 1 skeleton.
         int skeletonsCount = this.isLoadingMore() ? 5 : 1;
         oldItems = CollectionsKt.plus(oldItems, SkeletonUtils.repeat(ProgramSkeleton.ITEM, skeletonsCount));
      }

      // The loading-more flag is stored in the new state alongside the items.
      this.updateState(new BaseListAdapter<>(oldItems, this.isLoadingMore()));
   }

   @Override
   public void onScrolled(int firstVisibleItemPos, int lastVisibleItemPos) {
   }

   @Override
   protected void onItemsLoaded(List<? extends ProgramBase> items) {
      Intrinsics.checkNotNullParameter(items, "items");
      ArrayList loadedItems = new ArrayList();
      Iterator<? extends ProgramBase> iterator = items.iterator();

      while(iterator.hasNext()) {
         Object element = iterator.next();
         // Skeleton placeholders are dropped so only real rows remain. The state is built with the
         // one-argument constructor, so no loading flag or message is passed.
         if (!((ProgramBase)element instanceof ProgramSkeleton)) {
            loadedItems.add(element);
         }
      }

      this.updateState(new BaseListAdapter<>(loadedItems));
   }

   @Override
   protected void onLoadError(Throwable throwable) {
      Intrinsics.checkNotNullParameter(throwable, "throwable");
      Timber.d(throwable, "Error fetching my videos!");
      String errorMessage = this.getErrorHandler().getMessage(throwable);
      Iterable currentItems = ((BaseListAdapter)this.getState()).getItems();
      ArrayList remainingItems = new ArrayList();

      for (Object element : currentItems) {
         // Loaded rows are kept and only the placeholders are removed, so a failed next page
         // leaves the earlier pages in place. Loading is set to false and the handler's message is
         // stored.
         if (!((ProgramBase)element instanceof ProgramSkeleton)) {
            remainingItems.add(element);
         }
      }

      this.updateState(new BaseListAdapter<>(remainingItems, false, errorMessage));
   }

   @Override
   public BaseListAdapter<ProgramBase> getInitialState() {
      return this.initialState;
   }

   public final void setEventId(String eventId) {
      Intrinsics.checkNotNullParameter(eventId, "eventId");
      // Each call starts a load for the given id, and the fragment calls this on every attach.
      this.load(eventId);
   }
}
