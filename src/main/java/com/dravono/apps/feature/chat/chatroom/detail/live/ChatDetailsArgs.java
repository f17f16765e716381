/*
 * Carries a channel id to ChatDetailsFragment through a Bundle. toBundle writes the id under the
 * "channelId" key, and FACTORY.fromBundle reads it back under the same key.
 */
package com.dravono.apps.feature.chat.chatroom.detail.live;

import android.os.Bundle;

/** The arguments of ChatDetailsFragment: the id of the channel it shows. */
public final class ChatDetailsArgs {

    public static final Factory FACTORY = new Factory();

    private static final String CHANNEL_ID = "channelId";

    private final String channelId;

    public ChatDetailsArgs(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(CHANNEL_ID, channelId);
        return bundle;
    }

    public static final class Factory {

        private Factory() {
        }

        public ChatDetailsArgs fromBundle(Bundle bundle) {
            // A bundle that lacks the key gives a null channel id.
            return new ChatDetailsArgs(bundle.getString(CHANNEL_ID));
        }
    }
}
