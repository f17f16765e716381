/*
 * Opens the visitor's "My visit" screen from an intent holding the event id, the title, the tab
 * config and a tab. createIntent packs these extras. onCreate reads them back, titles the window
 * with the event, and builds a bare container that the videos fragment goes into.
 */
package com.dravono.apps.android.ui.myvisit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dravono.apps.android.atdmena.R;
import com.dravono.apps.android.ui.myvisit.videos.MyVisitVideosFragment;
import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType;

/**
 * The visitor's own part of an event ("My visit"), titled with the event. Of the config's tabs,
 * the saved videos (VIDEOS) have a screen, which it shows.
 */
public final class MyVisitsActivity extends AppCompatActivity {

    private static final String EXTRA_EVENT_ID = "event_id";
    private static final String EXTRA_EVENT_TITLE = "event_title";
    private static final String EXTRA_CONFIG = "config";
    private static final String EXTRA_TAB = "tab";

    /**
     * The config travels as a Serializable extra, which is why MyVisitsConfig implements
     * Serializable.
     */
    public static Intent createIntent(Context context, String eventId, String eventTitle,
            MyVisitsConfig config, MyVisitTabType tab) {
        return new Intent(context, MyVisitsActivity.class)
                .putExtra(EXTRA_EVENT_ID, eventId)
                .putExtra(EXTRA_EVENT_TITLE, eventTitle)
                .putExtra(EXTRA_CONFIG, config)
                .putExtra(EXTRA_TAB, tab);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String eventTitle = getIntent().getStringExtra(EXTRA_EVENT_TITLE);
        setTitle(eventTitle);
        FrameLayout container = new FrameLayout(this);
        // The container is built in code, so it needs this id for the fragment transaction to
        // target it.
        container.setId(R.id.myVisitContent);
        setContentView(container);
        MyVisitsConfig config = (MyVisitsConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        // When savedInstanceState is set, the fragment manager restores the fragment itself, and
        // adding it again would stack a second copy. Without a VIDEOS tab or a config, the screen
        // stays empty.
        if (savedInstanceState == null && config != null && config.getTabs().contains(MyVisitTabType.VIDEOS)) {
            // A null title is passed to the fragment as an empty string.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.myVisitContent, MyVisitVideosFragment.Companion.newInstance(
                            getIntent().getStringExtra(EXTRA_EVENT_ID), eventTitle == null ? "" : eventTitle))
                    .commit();
        }
    }
}
