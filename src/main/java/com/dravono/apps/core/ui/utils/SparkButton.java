package com.dravono.apps.core.ui.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import app.modules.core.base.ui.ColorIds;

/**
 * Stands in for the SparkButton library's toggle, which the app does not have. An image that a
 * click checks or unchecks; each click is reported once, through onEvent, with the new state.
 * Unchecked it shows its android:src in grey; checked it shows the active image (the same src
 * until one is set) in the active tint. The burst animation is not drawn, so the event
 * listener's animation calls never come and setColors only keeps the colours.
 */
public final class SparkButton extends AppCompatImageView {

    private Drawable inactiveImage;
    private final int inactiveImageTint;
    private int activeImage;
    private int activeImageTint;
    private int primaryColor;
    private int secondaryColor;
    private boolean checked;
    private SparkEventListener eventListener;

    public SparkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inactiveImage = getDrawable();
        inactiveImageTint = ContextCompat.getColor(context, ColorIds.spark_inactive);
        activeImageTint = inactiveImageTint;
        setOnClickListener(view -> {
            setChecked(!checked);
            if (eventListener != null) {
                eventListener.onEvent(this, checked);
            }
        });
        render();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        render();
    }

    /**
     * A disabled button takes no clicks and is drawn faded.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1.0F : 0.4F);
    }

    public void setActiveImage(int activeImage) {
        this.activeImage = activeImage;
        render();
    }

    public void setInactiveImage(int inactiveImage) {
        this.inactiveImage = ContextCompat.getDrawable(getContext(), inactiveImage);
        render();
    }

    public void setActiveImageTint(int activeImageTint) {
        this.activeImageTint = activeImageTint;
        render();
    }

    public void setColors(int primaryColor, int secondaryColor) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
    }

    public void setEventListener(SparkEventListener eventListener) {
        this.eventListener = eventListener;
    }

    private void render() {
        if (checked && activeImage != 0) {
            setImageResource(activeImage);
        } else {
            setImageDrawable(inactiveImage);
        }
        setImageTintList(ColorStateList.valueOf(checked ? activeImageTint : inactiveImageTint));
    }
}
