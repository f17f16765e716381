/*
 * Gathers the chat feature's layout resource ids into constants, so the chat details and video
 * call screens refer to them through one class that is never instantiated.
 */
package com.dravono.apps.feature.chat;

/** The chat screens' layouts. */
public final class ChatLayouts {

    /**
     * Private, so the class only holds static ids and no instance is ever made.
     */
    private ChatLayouts() {
    }

    public static final int chatDetails = R.layout.fragment_chat_details;
    public static final int header = R.layout.item_chat_details_header;
    public static final int event = R.layout.item_chat_details_event;
    public static final int message = R.layout.item_chat_message;

    // The video call (feature.chat.video).
    public static final int videoLayout = R.layout.activity_video_call;
    public static final int video_grid_item = R.layout.video_grid_item;
    public static final int video_action_item = R.layout.video_action_item;
    public static final int videoCall = R.layout.fragment_video_call;
    public static final int participantGrid = R.layout.fragment_participant_grid;
    public static final int participantGridItem = R.layout.item_participant_grid;
    public static final int participantInfoItem = R.layout.item_participant_info;
}
