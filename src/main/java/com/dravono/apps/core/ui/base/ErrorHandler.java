package com.dravono.apps.core.ui.base;

import android.content.Context;

import com.dravono.apps.android.atdmena.R;

/** Turns a failure into the message a screen shows. */
public class ErrorHandler {

    private final Context context;

    public ErrorHandler(Context context) {
        this.context = context;
    }

    public String getMessage(Throwable throwable) {
        return context.getString(R.string.error_network_generic_message);
    }

    /** What a signed-out user is told when they do something that needs an account. */
    public String getLoginRequiredMessage() {
        return context.getString(R.string.error_login_required);
    }
}
