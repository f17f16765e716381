/*
 * Feeds the My videos list by turning each ProgramBase item into one of three row kinds: program
 * rows, skeleton placeholder rows and a footer row. getItemViewType picks an integer per item,
 * onCreateViewHolder builds the holder for that integer, and onBindViewHolder checks the item type
 * again to cast the holder, so all three must stay in step. Program rows report clicks and
 * bookmark toggles to this adapter, which forwards them to the Callbacks given at construction.
 * Exhibitor events only get their null checks.
 */
package com.dravono.apps.android.ui.myvisit.videos;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.android.atdmena.R;
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem;
import com.dravono.apps.core.ui.adapter.program.Program;
import com.dravono.apps.core.ui.adapter.program.ProgramBase;
import com.dravono.apps.core.ui.adapter.program.ProgramFooter;
import com.dravono.apps.core.ui.adapter.program.ProgramSkeleton;
import com.dravono.apps.core.ui.adapter.program.ProgramViewHolder;
import com.dravono.apps.core.ui.base.recycler.HeaderViewHolder;
import com.dravono.apps.core.ui.base.recycler.BaseRecyclerAdapter;
import com.dravono.apps.core.ui.base.recycler.list.Bindable;
import com.dravono.apps.core.ui.base.recycler.list.ItemViewHolder;
import com.dravono.apps.core.ui.utils.ViewUtils;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class MyVisitVideosAdapter extends BaseRecyclerAdapter<ProgramBase, RecyclerView.ViewHolder> implements ProgramViewHolder.ProgramCallbacks {
   /**
    * Receiver of program clicks and bookmark toggles; it is set once in the constructor and is
    * non-null because of the check there.
    */
   private final MyVisitVideosAdapter.Callbacks callbacks;

   @Override
   public void onExhibitorBookmarkToggled(ExhibitorItem exhibitor, boolean isBookmarked) {
      Intrinsics.checkNotNullParameter(exhibitor, "exhibitor");
   }

   @Override
   public void onExhibitorClicked(ExhibitorItem exhibitor, List<ExhibitorItem> allExhibitor, int position) {
      Intrinsics.checkNotNullParameter(exhibitor, "exhibitor");
      Intrinsics.checkNotNullParameter(allExhibitor, "allExhibitors");
   }

   @Override
   public void onProgramBookmarkToggled(Program program) {
      Intrinsics.checkNotNullParameter(program, "program");
      this.callbacks.onBookmarkClicked(program);
   }

   @Override
   public void onProgramClicked(Program program) {
      Intrinsics.checkNotNullParameter(program, "program");
      // The index is taken within the Program-only list, not the adapter position: with items
      // [skeleton, A, B, footer], clicking B gives allPrograms [A, B] and index 1, and that is
      // what the callback receives.
      List allPrograms = CollectionsKt.filterIsInstance(this.getItems(), Program.class);
      int programIndex = allPrograms.indexOf(program);
      // indexOf gives -1 when the clicked program is no longer among the items, and the click is
      // then dropped.
      if (programIndex >= 0) {
         this.callbacks.onProgramClicked(program, allPrograms, programIndex);
      }

   }

   /**
    * These view type values must match the cases in onCreateViewHolder. The footer uses
    * Integer.MAX_VALUE.
    */
   @Override
   public int getItemViewType(int position) {
      ProgramBase item = (ProgramBase)this.getItems().get(position);
      int viewType;
      if (item instanceof Program) {
         viewType = 0;
      } else if (item instanceof ProgramSkeleton) {
         viewType = 1;
      } else {
         // Any other ProgramBase subtype fails fast here instead of yielding a view type that
         // onCreateViewHolder cannot build.
         if (!(item instanceof ProgramFooter)) {
            throw new IllegalArgumentException("Unknown My videos viewType at position " + position);
         }

         viewType = Integer.MAX_VALUE;
      }

      return viewType;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      ProgramBase item = (ProgramBase)this.getItems().get(position);
      if (item instanceof Program) {
         // The cast holds because Program items get view type 0, and onCreateViewHolder builds a
         // ProgramViewHolder for that type.
         ProgramViewHolder vh = (ProgramViewHolder)holder;
         vh.bind((Program)item, this.getColoring());
         // a visible separator stays only when the previous position does not need one
         boolean keepSeparator = vh.getSeparator().getVisibility() == View.VISIBLE && !this.isSeparatorNeeded(position - 1);

         View separator = vh.getSeparator();
         int visibility;
         if (keepSeparator) {
            visibility = View.VISIBLE;
         } else {
            visibility = View.GONE;
         }

         // GONE also removes the space the separator takes up.
         separator.setVisibility(visibility);
      } else if (item instanceof ProgramSkeleton) {
         ((HeaderViewHolder)holder).bind(this.getColoring());
      } else {
         if (!(item instanceof ProgramFooter)) {
            throw new IllegalArgumentException("Unknown My videos data type at position " + position);
         }

         ((ItemViewHolder)holder).bind((Bindable)item, this.getColoring());
      }

   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      RecyclerView.ViewHolder vh;
      switch(viewType) {
      case 0:
         // Type 0 is a compact program row with this adapter registered as its ProgramCallbacks,
         // so row events reach the methods above.
         vh = ProgramViewHolder.ProgramViewHolderFactory.createCompact$default(ProgramViewHolder.FACTORY, parent, this, null, true, 4, null);
         break;
      case 1:
         // Type 1 inflates the skeleton layout into a plain HeaderViewHolder, which only receives
         // the coloring when bound.
         View skeletonView = ViewUtils.inflate$default(parent, R.layout.item_program_list_skeleton, false, 2, null);
         vh = new HeaderViewHolder(skeletonView);
         break;
      case Integer.MAX_VALUE:
         // The footer uses a generic ItemViewHolder, and the ProgramFooter is bound to it as a
         // Bindable.
         vh = ItemViewHolder.Companion.create$default(ItemViewHolder.Companion, parent, null, 2, null);
         break;
      default:
         // This is reached only if getItemViewType returns a value that has no case here.
         throw new IllegalArgumentException("Unknown viewType: " + viewType);
      }

      return vh;
   }

   public MyVisitVideosAdapter(MyVisitVideosAdapter.Callbacks callbacks) {
      super();
      Intrinsics.checkNotNullParameter(callbacks, "callbacks");
      this.callbacks = callbacks;
   }

   /**
    * Implemented by the hosting screen. In onProgramClicked, allPrograms and position follow the
    * Program-only indexing built by the adapter.
    */
   public interface Callbacks {
      void onProgramClicked(Program program, List<Program> allPrograms, int position);

      void onBookmarkClicked(Program program);
   }
}
