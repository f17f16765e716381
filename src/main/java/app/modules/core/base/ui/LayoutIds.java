/*
 * Gives list-row code nine final ints, each taken from the R.layout field of the same name, which
 * adapters hand to inflation when they create a row's view.
 */
package app.modules.core.base.ui;

import com.dravono.apps.android.atdmena.R;

/**
 * Layouts of the list rows.
 */
public final class LayoutIds {
    public static final int item_program = R.layout.item_program;
    public static final int item_program_compact = R.layout.item_program_compact;
    public static final int item_program_section = R.layout.item_program_section;
    public static final int item_program_section_title = R.layout.item_program_section_title;
    public static final int item_program_recommendations = R.layout.item_program_recommendations;
    public static final int item_program_loading = R.layout.item_program_loading;
    public static final int item_tag = R.layout.item_tag;
    /**
     * InfoItemAdapter falls back to this layout when bit 1 of its defaulting constructor's mask is
     * set, so the layout must hold info_icon and info_text.
     */
    public static final int item_info = R.layout.item_info;
    public static final int item_exhibitor = R.layout.item_exhibitor;

    private LayoutIds() {
    }
}
