/*
 * Gives list-row code 26 final ints, each taken from the R.id field of the same name. View holders
 * pass these to findViewById once, in their constructor, to reach a row's child views. The kind of
 * view behind an id is fixed by the cast the holder makes, not by this class.
 */
package app.modules.core.base.ui;

import com.dravono.apps.android.atdmena.R;

/**
 * View ids of the list rows, by the names their layouts give them.
 */
public final class ViewIds {
    public static final int separator = R.id.separator;
    public static final int title = R.id.title;
    public static final int limit_icon = R.id.limit_icon;
    public static final int limit_text = R.id.limit_text;
    public static final int attend_button = R.id.attend_button;
    public static final int timer = R.id.timer;
    public static final int timer_time = R.id.timer_time;
    public static final int timer_time_left = R.id.timer_time_left;
    public static final int timer_hint = R.id.timer_hint;
    public static final int time_text = R.id.time_text;
    public static final int cta_button = R.id.cta_button;
    public static final int banner_image = R.id.banner_image;
    public static final int bookmark_button = R.id.bookmark_button;
    public static final int on_demand_label = R.id.on_demand_label;
    public static final int tags_recycler_view = R.id.tags_recycler_view;
    public static final int info_recycler_view = R.id.info_recycler_view;
    public static final int exhibitors_recycler_view = R.id.exhibitors_recycler_view;
    public static final int recycler_view = R.id.recycler_view;
    public static final int header = R.id.header;
    public static final int see_more_button = R.id.see_more_button;
    public static final int tag_text = R.id.tag_text;
    /**
     * InfoItemAdapter's holder casts this view to ImageView and info_text to TextView, so a layout
     * given to that adapter needs both ids on views of those kinds; without one, findViewById
     * gives null and bind throws on the first call.
     */
    public static final int info_icon = R.id.info_icon;
    public static final int info_text = R.id.info_text;
    public static final int exhibitor_logo = R.id.exhibitor_logo;
    public static final int exhibitor_name = R.id.exhibitor_name;
    public static final int exhibitor_bookmark = R.id.exhibitor_bookmark;

    private ViewIds() {
    }
}
