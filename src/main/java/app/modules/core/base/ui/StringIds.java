/*
 * Gives list-row code five final ints, each taken from the R.string field of the same name, so
 * texts such as the countdown and the seat notices are reached through this package.
 */
package app.modules.core.base.ui;

import com.dravono.apps.android.atdmena.R;

/**
 * Texts of the list rows.
 */
public final class StringIds {
    public static final int common_to = R.string.common_to;
    public static final int see_more = R.string.see_more;
    public static final int no_seats_left = R.string.no_seats_left;
    public static final int countdown_hours_minutes = R.string.countdown_hours_minutes;
    public static final int countdown_minutes = R.string.countdown_minutes;

    private StringIds() {
    }
}
