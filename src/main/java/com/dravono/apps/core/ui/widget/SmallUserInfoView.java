/*
 * Builds a row in code: a 40 dp round picture and, beside it, a column holding a 16 sp name above
 * a 13 sp details line. setPerson passes a Person's fields to setInfo, which rewrites every view
 * on each call, so a reused row shows only the latest person.
 */
package com.dravono.apps.core.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravono.apps.core.ui.model.Person;
import com.dravono.apps.core.ui.utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

/** A person in one row: their round picture, their name and, below it, their job and company. */
public class SmallUserInfoView extends LinearLayout {

    private final CircleImageView image;
    private final TextView name;
    private final TextView details;

    public SmallUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // dp converts to pixels for the display, e.g. 40 dp is 120 px at a density of 3.
        int size = dp(40);
        image = new CircleImageView(context);
        image.setCircleBackgroundColor(Color.GRAY);
        addView(image, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(dp(12), 0, 0, 0);
        name = new TextView(context);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        details = new TextView(context);
        details.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        texts.addView(name);
        texts.addView(details);
        // A width of 0 with weight 1 lets the text column fill whatever width the picture leaves.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setPerson(Person person) {
        setInfo(person.getFullName(), person.getPhotoUrl(), person.getJobTitle(), person.getOrganization(), false);
    }

    /**
     * Shows the name and picture, and the job title and organization (those present) below; a
     * highlighted name is bold.
     */
    public void setInfo(String name, String imageUrl, String jobTitle, String organization, boolean highlighted) {
        this.name.setText(name);
        this.name.setTypeface(null, highlighted ? Typeface.BOLD : Typeface.NORMAL);
        // With no placeholder, error or fallback, ImageLoader clears the picture.
        ImageLoader.load(image, imageUrl, null, null, null);
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{jobTitle, organization}) {
            if (part != null && !part.isEmpty()) {
                // Only present parts are joined, with a comma between them, e.g. "Chef" and
                // "Hotel" give "Chef, Hotel", and one part alone gets no comma.
                text.append(text.length() > 0 ? ", " : "").append(part);
            }
        }
        details.setText(text);
        // With neither part present the details line is GONE, so the column holds only the name.
        details.setVisibility(text.length() > 0 ? VISIBLE : GONE);
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }
}
