/*
 * Gives list-row code six final ints, each taken from the R.drawable field of the same name, so
 * rows can set these images through this package; the private constructor keeps the class a holder
 * only.
 */
package app.modules.core.base.ui;

import com.dravono.apps.android.atdmena.R;

/**
 * Images of the list rows.
 */
public final class DrawableIds {
    public static final int banner_placeholder = R.drawable.banner_placeholder;
    public static final int bookmark_active = R.drawable.bookmark_active;
    public static final int exhibitor_placeholder = R.drawable.exhibitor_placeholder;
    public static final int ic_place = R.drawable.ic_place;
    public static final int ic_type = R.drawable.ic_type;
    public static final int ic_speakers = R.drawable.ic_speakers;

    private DrawableIds() {
    }
}
