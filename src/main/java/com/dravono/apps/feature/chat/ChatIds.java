/*
 * Gathers the view id resources of the chat screens, and in a second group those of the video
 * call, as int constants named after the ids. The class holds nothing else and cannot be
 * instantiated.
 */
package com.dravono.apps.feature.chat;

/** The chat screens' view ids. */
public final class ChatIds {

    /**
     * The constructor is private, so the class only serves as a holder of constants.
     */
    private ChatIds() {
    }

    /**
     * Each constant copies the R.id value of the same name, so a layout id that is renamed or
     * removed fails to compile here.
     */
    public static final int toolbar = R.id.toolbar;
    public static final int swipeRefresh = R.id.swipeRefresh;
    public static final int recyclerView = R.id.recyclerView;
    public static final int expandableLayout = R.id.expandableLayout;
    public static final int channelName = R.id.channelName;
    public static final int eventTitle = R.id.eventTitle;
    public static final int separator = R.id.separator;
    public static final int userImage = R.id.userImage;
    public static final int userName = R.id.userName;
    public static final int date = R.id.date;
    public static final int voteButton = R.id.voteButton;
    public static final int messageText = R.id.messageText;

    // The video call (feature.chat.video).
    public static final int root = R.id.root;
    /**
     * The names follow the layout ids exactly, camelCase and snake_case alike, so each id reads
     * the same here as in the XML.
     */
    public static final int backgroundImage = R.id.backgroundImage;
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int flipButton = R.id.flipButton;
    public static final int disableVideoButton = R.id.disableVideoButton;
    public static final int muteButton = R.id.muteButton;
    public static final int endButton = R.id.endButton;
    public static final int moreButton = R.id.moreButton;
    public static final int notSupportedMessage = R.id.notSupportedMessage;
    public static final int reconnectingMessage = R.id.reconnectingMessage;
    public static final int container = R.id.container;
    public static final int video_card = R.id.video_card;
    public static final int speaking_background = R.id.speaking_background;
    public static final int image = R.id.image;
    public static final int initials = R.id.initials;
    public static final int name = R.id.name;
    public static final int text = R.id.text;
    public static final int videoGrid = R.id.videoGrid;
    public static final int participantStrip = R.id.participantStrip;
    public static final int backButton = R.id.backButton;
    public static final int callingGroup = R.id.callingGroup;
    public static final int audioOnlyLabel = R.id.audioOnlyLabel;
    public static final int participantGrid = R.id.participantGrid;
    public static final int userInfo = R.id.userInfo;
}
