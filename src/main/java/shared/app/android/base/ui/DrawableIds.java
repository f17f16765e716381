package shared.app.android.base.ui;

import com.dravono.apps.android.atdmena.R;

/**
 * Icons of a program's info rows.
 */
public final class DrawableIds {
    public static final int ic_place = R.drawable.ic_place;
    public static final int ic_type = R.drawable.ic_type;
    public static final int ic_speakers = R.drawable.ic_speakers;

    private DrawableIds() {
    }
}
