/*
 * Maps each ProgramBase row to one of four view types, builds the matching holder and binds the
 * row with the adapter's coloring. Program holders call back into the adapter through
 * ProgramCallbacks, which turns those calls into Listener calls. The recommendations holder hosts
 * a second, horizontal ProgramListAdapter with the same listener and date format, so taps inside
 * it reach the same Listener. programFormat is read when program holders are created.
 */
package com.dravono.apps.core.ui.adapter.program;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem;
import com.dravono.apps.core.ui.base.recycler.BaseRecyclerAdapter;
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder;
import com.dravono.apps.core.ui.utils.ViewUtils;
import com.dravono.apps.core.ui.utils.date.DateFormatStyle;

import java.util.List;

import app.modules.core.base.ui.LayoutIds;
import app.modules.core.base.ui.ViewIds;
import design.ui.app.core.theme.resources.coloring.Coloring;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The rows of a program list: programs, section titles, the recommendations and loading rows.
 * A tap on a program row goes to the listener's onProgramClickedAt with the list's programs; a
 * tap on its bookmark or attend button goes to onProgramClicked. With the ON_DEMAND format,
 * program rows show their banner.
 */
public final class ProgramListAdapter extends BaseRecyclerAdapter<ProgramBase, RecyclerView.ViewHolder>
        implements ProgramViewHolder.ProgramCallbacks {

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder; the two must
     * stay in step.
     */
    private static final int TYPE_PROGRAM = 0;
    private static final int TYPE_SECTION = 1;
    private static final int TYPE_RECOMMENDATIONS = 2;
    private static final int TYPE_LOADING = 3;

    private final Listener listener;
    private final DateFormatStyle dateFormat;
    /**
     * Null until setProgramFormat is called; null counts as not ON_DEMAND.
     */
    private ProgramFormat programFormat;
    private String dateLabel;

    public ProgramListAdapter(Listener listener, DateFormatStyle dateFormat) {
        this.listener = listener;
        this.dateFormat = dateFormat;
    }

    public ProgramListAdapter(Listener listener) {
        this(listener, DateFormatStyle.TIME_ONLY);
    }

    /**
     * Bit 2 of the mask leaves dateFormat at its default, TIME_ONLY.
     */
    public ProgramListAdapter(Listener listener, DateFormatStyle dateFormat, int mask, DefaultConstructorMarker marker) {
        // For example, mask 2 (or 3) drops the dateFormat argument for TIME_ONLY, while mask 0
        // keeps it; no other bit is read here.
        this(listener, (mask & 2) != 0 ? DateFormatStyle.TIME_ONLY : dateFormat);
    }

    public final void setProgramFormat(ProgramFormat programFormat) {
        this.programFormat = programFormat;
        // Makes the list redraw every row after the format changes.
        notifyDataSetChanged();
    }

    /**
     * The label of the day these programs are on. The rows don't draw it.
     */
    public final void setDateLabel(String dateLabel) {
        this.dateLabel = dateLabel;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows are matched by class. Any other ProgramBase, such as ProgramFooter or
        // ProgramSkeleton, falls through to the exception.
        ProgramBase item = getItems().get(position);
        if (item instanceof Program) {
            return TYPE_PROGRAM;
        } else if (item instanceof ProgramSection) {
            return TYPE_SECTION;
        } else if (item instanceof RecommendationsHeader) {
            return TYPE_RECOMMENDATIONS;
        } else if (item instanceof ProgramLoadingItem) {
            return TYPE_LOADING;
        }
        throw new IllegalArgumentException("Unknown program list row at position " + position + ": " + item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a value getItemViewType returned, so default is reached only for a value
        // outside those four.
        switch (viewType) {
            case TYPE_PROGRAM:
                // this is passed as the holder's ProgramCallbacks, so its taps come back to
                // onProgramClicked and onProgramBookmarkToggled below.
                return ProgramViewHolder.FACTORY.create(parent, this, dateFormat, programFormat == ProgramFormat.ON_DEMAND);
            case TYPE_SECTION:
                return new SectionViewHolder(ViewUtils.inflate$default(parent, LayoutIds.item_program_section_title, false, 2, null));
            case TYPE_RECOMMENDATIONS:
                return new RecommendationsViewHolder(ViewUtils.inflate$default(parent, LayoutIds.item_program_recommendations, false, 2, null));
            case TYPE_LOADING:
                return new LoadingViewHolder(ViewUtils.inflate$default(parent, LayoutIds.item_program_loading, false, 2, null));
            default:
                throw new IllegalArgumentException("Unknown viewType: " + viewType);
        }
    }

    /**
     * The cast relies on the holder having been created for this position's view type, so the type
     * it binds matches the row's class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder<ProgramBase>) holder).bind(getItems().get(position), getColoring());
    }

    @Override
    public void onProgramClicked(Program program) {
        // Section, recommendations and loading rows are dropped so the index counts programs only.
        // For rows [section, A, section, B], tapping B gives programs [A, B] and index 1. indexOf
        // uses equals and gives -1 if no row equals the program.
        List<Program> programs = CollectionsKt.filterIsInstance(getItems(), Program.class);
        listener.onProgramClickedAt(program, programs, programs.indexOf(program));
    }

    @Override
    public void onProgramBookmarkToggled(Program program) {
        listener.onProgramClicked(program);
    }

    @Override
    public void onExhibitorClicked(ExhibitorItem exhibitor, List<ExhibitorItem> allExhibitors, int position) {
        // Exhibitor taps and bookmark changes pass straight through, with the caller's list and
        // position unchanged.
        listener.onExhibitorClick(exhibitor, allExhibitors, position);
    }

    @Override
    public void onExhibitorBookmarkToggled(ExhibitorItem exhibitor, boolean isBookmarked) {
        listener.onExhibitorAttendChanged(exhibitor, isBookmarked);
    }

    /**
     * What a program list reports: onProgramClicked for a row's bookmark or attend button,
     * onProgramClickedAt for a tap on the row, and the start and end of a touch on the
     * recommendations, while the pages around the list should stay still.
     */
    public interface Listener {
        void onProgramClicked(Program program);

        /**
         * In this adapter the interaction callbacks come only from the recommendations row's touch
         * listener; the defaults do nothing.
         */
        default void onItemInteractionStarted() {
        }

        default void onItemInteractionEnded() {
        }

        default void onProgramSelected(Program program) {
        }

        void onProgramClickedAt(Program program, List<Program> allPrograms, int index);

        void onExhibitorClick(ExhibitorItem exhibitor, List<ExhibitorItem> allExhibitors, int index);

        void onExhibitorAttendChanged(ExhibitorItem exhibitor, boolean attend);

        default void onSeeAllExhibitors() {
        }

        default void onSectionHeaderClick() {
        }

        /**
         * The default bodies, for implementers that forward to them.
         */
        final class DefaultImpls {

            /**
             * Holds only static members and is never instantiated.
             */
            private DefaultImpls() {
            }

            public static void onProgramSelected(Listener listener, Program program) {
            }

            public static void onSeeAllExhibitors(Listener listener) {
            }

            public static void onSectionHeaderClick(Listener listener) {
            }
        }
    }

    /**
     * Static because it needs nothing from the adapter. The title takes the coloring's accent
     * colour.
     */
    private static final class SectionViewHolder extends BaseViewHolder<ProgramSection> {

        private final TextView title;

        SectionViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(ViewIds.title);
        }

        @Override
        public void bind(ProgramSection item, Coloring coloring) {
            super.bind(item, coloring);
            title.setText(item.getTitle());
            title.setTextColor(coloring.getAccentColor());
        }
    }

    /**
     * Inner, not static, so it can reach the outer adapter's listener and dateFormat for its
     * nested adapter.
     */
    private final class RecommendationsViewHolder extends BaseViewHolder<RecommendationsHeader> {

        private final TextView title;
        /**
         * Initialised before the constructor body runs, so it exists when setAdapter is called.
         * There is one nested adapter per holder, and it is refilled on each bind.
         */
        private final ProgramListAdapter adapter = new ProgramListAdapter(listener, dateFormat);

        RecommendationsViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(ViewIds.title);
            RecyclerView recyclerView = (RecyclerView) itemView.findViewById(ViewIds.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
            // Returning false never claims the gesture, so the nested list still scrolls and takes
            // taps. The listener only hears where a touch starts and ends, with CANCEL counting as
            // an end.
            recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView list, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        listener.onItemInteractionStarted();
                    } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                            || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                        listener.onItemInteractionEnded();
                    }
                    return false;
                }
            });
        }

        @Override
        public void bind(RecommendationsHeader item, Coloring coloring) {
            super.bind(item, coloring);
            title.setText(item.getTitle());
            title.setTextColor(coloring.getTextColor());
            // Items are set again on every bind because a recycled holder may have been showing
            // another header's programs.
            adapter.setItems(item.getPrograms());
            adapter.setColoring(coloring);
        }
    }

    /**
     * Adds nothing to the base bind; the inflated layout alone shows the loading state.
     */
    private static final class LoadingViewHolder extends BaseViewHolder<ProgramLoadingItem> {

        LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }
}
