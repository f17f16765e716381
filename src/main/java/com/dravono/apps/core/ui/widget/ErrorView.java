package com.dravono.apps.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravono.apps.android.atdmena.R;

/**
 * A screen-sized message: an illustration named by its animation file, a title, a message and an
 * optional action. The animations are not shipped, so a placeholder shape stands in for them.
 */
public final class ErrorView extends LinearLayout {

    private final ImageView image;
    private final TextView titleView;
    private final TextView messageView;
    private final Button actionButton;

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.view_error, this, true);
        image = findViewById(R.id.errorImage);
        titleView = findViewById(R.id.errorTitle);
        messageView = findViewById(R.id.errorMessage);
        actionButton = findViewById(R.id.errorAction);
    }

    /** The animation files are not shipped: the placeholder shape stands for every one of them. */
    public void setAnimFile(String animFile) {
    }

    public void playAnimation() {
        image.setVisibility(View.VISIBLE);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getMessage() {
        return messageView.getText();
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public CharSequence getActionText() {
        return actionButton.getText();
    }

    public void setActionText(CharSequence actionText) {
        actionButton.setText(actionText);
        actionButton.setVisibility(actionText == null ? View.GONE : View.VISIBLE);
    }
}
