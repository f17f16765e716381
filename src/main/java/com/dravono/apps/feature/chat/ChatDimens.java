package com.dravono.apps.feature.chat;

/** Sizes and images of the chat rows. */
public final class ChatDimens {

    private ChatDimens() {
    }

    public static final int defaultAvatar = R.drawable.default_avatar;
    public static final int voteTextSize = R.dimen.vote_text_size;
    public static final int remote_name = R.dimen.remote_name;
}
