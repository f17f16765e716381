/*
 * Keeps the chat screens' string resource ids as constants on a class that is never instantiated.
 */
package com.dravono.apps.feature.chat;

/** The chat screens' texts. */
public final class ChatStrings {

    private ChatStrings() {
    }

    public static final int title = R.string.chat_details_title;
    public static final int self_participant_name = R.string.self_participant_name;
}
