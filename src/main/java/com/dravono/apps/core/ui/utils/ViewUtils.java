package com.dravono.apps.core.ui.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Small view helpers shared by the screens and rows.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static Context getContext(RecyclerView.ViewHolder holder) {
        return holder.itemView.getContext();
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static ColorStateList toColorStateList(int color) {
        return ColorStateList.valueOf(color);
    }

    /**
     * Reads a colour such as "#FF8800" or "FF8800"; a text that is no colour gives defaultColor.
     */
    public static int parseColor(String color, int defaultColor) {
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    /**
     * Bit 1 of the mask leaves defaultColor at its default, black.
     */
    public static int parseColor$default(String color, int defaultColor, int mask, Object marker) {
        return parseColor(color, (mask & 1) != 0 ? Color.BLACK : defaultColor);
    }

    public static View inflate(ViewGroup parent, int layoutRes, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, attachToRoot);
    }

    /**
     * Bit 2 of the mask leaves attachToRoot at its default, false.
     */
    public static View inflate$default(ViewGroup parent, int layoutRes, boolean attachToRoot, int mask, Object marker) {
        return inflate(parent, layoutRes, (mask & 2) != 0 ? false : attachToRoot);
    }

    /**
     * Shows the string resource, or no text when there is none.
     */
    public static void setText(TextView view, Integer textRes) {
        view.setText(textRes != null ? view.getContext().getString(textRes) : null);
    }

    /**
     * Keeps the tabs and the pager's pages in step; configure sets up each tab for its position.
     */
    public static void attachTabs(TabLayout tabLayout, ViewPager2 viewPager, TabLayoutMediator.TabConfigurationStrategy configure) {
        new TabLayoutMediator(tabLayout, viewPager, configure).attach();
    }

    /** The HTML text as styled text. */
    public static Spanned fromHtml(String html) {
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    /** Shows the text, or hides the view when there is none. */
    public static void setTextOrGone(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /** The colour that the theme attribute names. */
    public static int resolveColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId != 0 ? ContextCompat.getColorStateList(context, value.resourceId).getDefaultColor() : value.data;
    }

    /** The colour with the alpha, 0 (transparent) to 255 (opaque). */
    public static int withAlpha(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, alpha);
    }
}
