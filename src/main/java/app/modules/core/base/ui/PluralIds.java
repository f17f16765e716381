package app.modules.core.base.ui;

import com.dravono.apps.android.atdmena.R;

/**
 * Quantity texts of the list rows.
 */
public final class PluralIds {
    public static final int days = R.plurals.days;
    public static final int seats_left = R.plurals.seats_left;

    private PluralIds() {
    }
}
