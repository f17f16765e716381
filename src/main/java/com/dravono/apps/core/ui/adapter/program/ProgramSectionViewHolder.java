/*
 * Shows one section of a program list: a header with the section title, a nested vertical list of
 * programs, and a "see more" button. Each bind builds a fresh ProgramListAdapter for the section's
 * programs and registers this holder as its listener. Every event from the nested list is passed
 * on unchanged to the SectionCallbacks given at creation. The see-more click is handled here and
 * reports the whole section item. Holders are built through FACTORY, which inflates the section
 * layout.
 */
package com.dravono.apps.core.ui.adapter.program;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem;
import com.dravono.apps.core.ui.base.recycler.BaseRecyclerAdapter;
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder;
import com.dravono.apps.core.ui.utils.FormatUtils;
import com.dravono.apps.core.ui.utils.ViewColorizer;
import com.dravono.apps.core.ui.utils.ViewUtils;
import com.dravono.apps.core.ui.utils.date.DateFormatStyle;
import com.dravono.apps.core.ui.widget.ButtonUnderlined;

import app.modules.core.base.ui.LayoutIds;
import app.modules.core.base.ui.StringIds;
import app.modules.core.base.ui.ViewIds;
import design.ui.app.core.theme.resources.coloring.Coloring;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ProgramSectionViewHolder extends BaseViewHolder<ProgramListItemData>
        implements ProgramListAdapter.Listener {

    /**
     * Shared stateless factory; create inflates item_program_section under the parent and wraps it
     * in a new holder.
     */
    public static final SectionViewHolderFactory FACTORY = new SectionViewHolderFactory(null);

    private final SectionCallbacks callbacks;
    private final RecyclerView recyclerView;
    private final TextView header;
    private final ButtonUnderlined seeMoreButton;

    /**
     * The linear layout manager is set once here, while the adapter is replaced on every bind.
     * Turning off change animations means an item that changes in the nested list is redrawn in
     * place rather than cross-faded.
     */
    private ProgramSectionViewHolder(View itemView, SectionCallbacks callbacks) {
        super(itemView);
        this.callbacks = callbacks;
        recyclerView = (RecyclerView) itemView.findViewById(ViewIds.recycler_view);
        header = (TextView) itemView.findViewById(ViewIds.header);
        seeMoreButton = (ButtonUnderlined) itemView.findViewById(ViewIds.see_more_button);

        recyclerView.setLayoutManager(new LinearLayoutManager(ViewUtils.getContext(this)));
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * The marker argument is ignored; FACTORY passes null to reach the private constructor.
     */
    public ProgramSectionViewHolder(View itemView, SectionCallbacks callbacks, DefaultConstructorMarker marker) {
        this(itemView, callbacks);
    }

    /**
     * Static accessor that returns the callbacks of the given holder.
     */
    public static final SectionCallbacks access$getCallbacks$p(ProgramSectionViewHolder holder) {
        return holder.callbacks;
    }

    /**
     * Each ProgramListAdapter.Listener method below forwards its arguments as they are, so the
     * nested list reports straight to whoever created this holder.
     */
    @Override
    public void onExhibitorClick(
            ExhibitorItem exhibitor,
            List<ExhibitorItem> allExhibitors,
            int exhibitorIndex) {
        callbacks.onExhibitorClick(exhibitor, allExhibitors, exhibitorIndex);
    }

    @Override
    public void onSeeAllExhibitors() {
        callbacks.onSeeAllExhibitors();
    }

    @Override
    public void onExhibitorAttendChanged(ExhibitorItem exhibitor, boolean attend) {
        callbacks.onExhibitorAttendChanged(exhibitor, attend);
    }

    @Override
    public void onProgramSelected(Program program) {
        callbacks.onProgramSelected(program);
    }

    @Override
    public void onProgramClicked(Program program) {
        callbacks.onProgramClicked(program);
    }

    @Override
    public void onProgramClickedAt(
            Program program,
            List<Program> allPrograms,
            int programIndex) {
        callbacks.onProgramClickedAt(program, allPrograms, programIndex);
    }

    @Override
    public void bind(ProgramListItemData item, Coloring coloring) {
        super.bind(item, coloring);

        ViewUtils.setText(header, item.getTitle());

        // A new adapter is made for every bind, so no items, date label or colours carry over from
        // a section bound earlier into this row.
        ProgramListAdapter adapter = new ProgramListAdapter(this, DateFormatStyle.DATE_FULL_YEAR);
        recyclerView.setAdapter(adapter);
        // Mask 2 leaves the boolean argument to the adapter's own default.
        BaseRecyclerAdapter.setItems$default(adapter, item.getPrograms(), false, 2, null);
        adapter.setDateLabel(item.getDateLabel());
        adapter.setColoring(coloring);

        // GONE rather than INVISIBLE, so a hidden button takes no space in the row.
        seeMoreButton.setVisibility(item.isSeeMoreVisible() ? View.VISIBLE : View.GONE);
        ViewColorizer.colorize(seeMoreButton, coloring.getAccentColor());
        // The label reads as the see_more string followed by the formatted duration in brackets,
        // for example "<see_more> (<duration>)".
        seeMoreButton.setText(ViewUtils.getContext(this).getString(StringIds.see_more) + " ("
                + FormatUtils.format(item.getDuration(), ViewUtils.getContext(this)) + ")");

        // The lambda captures this bind's item, and each bind replaces the listener, so a click
        // always reports the section shown at that moment.
        seeMoreButton.setOnClickListener(view -> callbacks.onSectionSeeMore(item));
    }

    @Override
    public void onSectionHeaderClick() {
        callbacks.onSectionHeaderClick();
    }

    /**
     * Adds the section-level see-more event to everything the nested list can report.
     */
    public interface SectionCallbacks extends ProgramListAdapter.Listener {
        void onSectionSeeMore(ProgramListItemData item);

        /**
         * Static helpers that call ProgramListAdapter.Listener.DefaultImpls with the given
         * callbacks, for the three methods that have defaults there.
         */
        final class DefaultImpls {
            public static void onSeeAllExhibitors(SectionCallbacks callbacks) {
                ProgramListAdapter.Listener.DefaultImpls.onSeeAllExhibitors(callbacks);
            }

            public static void onSectionHeaderClick(SectionCallbacks callbacks) {
                ProgramListAdapter.Listener.DefaultImpls.onSectionHeaderClick(callbacks);
            }

            public static void onProgramSelected(SectionCallbacks callbacks, Program program) {
                ProgramListAdapter.Listener.DefaultImpls.onProgramSelected(callbacks, program);
            }
        }
    }

    public static final class SectionViewHolderFactory {

        private SectionViewHolderFactory() {}

        public SectionViewHolderFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final ProgramSectionViewHolder create(ViewGroup parent, SectionCallbacks callbacks) {
            View view = ViewUtils.inflate$default(parent, LayoutIds.item_program_section, false, 2, null);
            return new ProgramSectionViewHolder(view, callbacks, null);
        }
    }
}
