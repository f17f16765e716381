/*
 * Gives list-row code three final ints under one import, each taken from the R.color field of the
 * same name.
 */
package app.modules.core.base.ui;

import com.dravono.apps.android.atdmena.R;

/**
 * Colours of the list rows.
 */
public final class ColorIds {
    public static final int color_positive = R.color.color_positive;
    public static final int color_negative = R.color.color_negative;
    public static final int spark_inactive = R.color.spark_inactive;

    private ColorIds() {
    }
}
