package com.dravono.apps.core.ui.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Short texts (counts, durations, names) drawn in a given size and colour.
 */
public final class DurationFormatter {

    private DurationFormatter() {
    }

    /**
     * The text followed by the suffix, in the size of the dimension resource and in the colour
     * (the view's own colour when null).
     */
    public static CharSequence styleTextPlain(String text, Context context, int textSizeRes, Integer textColor, String suffix) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text).append(suffix);
        int flags = Spanned.SPAN_INCLUSIVE_INCLUSIVE;
        builder.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(textSizeRes)), 0, builder.length(), flags);
        if (textColor != null) {
            builder.setSpan(new ForegroundColorSpan(textColor), 0, builder.length(), flags);
        }
        return builder;
    }

    /**
     * Bits 4 and 8 of the mask leave textColor and suffix at their defaults, null and "".
     */
    public static CharSequence styleText$default(String text, Context context, int textSizeRes, Integer textColor, String suffix, int mask, Object marker) {
        return styleTextPlain(text, context, textSizeRes, (mask & 4) != 0 ? null : textColor, (mask & 8) != 0 ? "" : suffix);
    }

    /**
     * The text after an icon (a drawable resource) tinted in the colour (its own when null), drawn
     * iconSize pixels square (its own size when null).
     */
    public static CharSequence withIcon(String text, Context context, int iconRes, Integer tint, Integer iconSize) {
        android.graphics.drawable.Drawable icon = androidx.core.content.ContextCompat.getDrawable(context, iconRes).mutate();
        if (tint != null) {
            icon.setTint(tint);
        }
        int size = iconSize != null ? iconSize : icon.getIntrinsicWidth();
        icon.setBounds(0, 0, size, iconSize != null ? iconSize : icon.getIntrinsicHeight());
        SpannableStringBuilder builder = new SpannableStringBuilder("  ").append(text);
        builder.setSpan(new android.text.style.ImageSpan(icon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Bits 4 and 8 of the mask leave tint and iconSize at their defaults, null.
     */
    public static CharSequence withIcon$default(String text, Context context, int iconRes, Integer tint, Integer iconSize, int mask, Object marker) {
        return withIcon(text, context, iconRes, (mask & 4) != 0 ? null : tint, (mask & 8) != 0 ? null : iconSize);
    }
}
