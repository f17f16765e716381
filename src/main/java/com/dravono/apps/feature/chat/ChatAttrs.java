package com.dravono.apps.feature.chat;

/** Theme attributes the chat rows take their colours from. */
public final class ChatAttrs {

    private ChatAttrs() {
    }

    public static final int mutedColor = R.attr.colorControlNormal;
    public static final int backgroundColor = R.attr.videoBackgroundColor;
    public static final int remote_name_color = R.attr.remote_name_color;
}
