package com.dravono.apps.android.ui.myvisit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType;

/** The visitor's own part of an event ("My visit"), on the tab it is opened at. */
public final class MyVisitsActivity extends AppCompatActivity {

    private static final String EXTRA_EVENT_ID = "event_id";
    private static final String EXTRA_EVENT_TITLE = "event_title";
    private static final String EXTRA_CONFIG = "config";
    private static final String EXTRA_TAB = "tab";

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
        setTitle(getIntent().getStringExtra(EXTRA_EVENT_TITLE));
    }
}
