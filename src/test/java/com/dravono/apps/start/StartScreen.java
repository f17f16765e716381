/*
 * Opens one screen of the app under Robolectric, chosen by the entry system property, prints its
 * visible texts and saves a PNG of it. start picks an activity for each entry and sets up what
 * that entry needs beforehand: an immediate io scheduler in the app graph for screens that load
 * data, seeded session participants for the call, or first-day programs fetched through the app's
 * API for the carousel. It then idles the main looper five times, walks the decor view for texts
 * with printTexts, and draws the same view into a bitmap written under target/screens. An unknown
 * entry throws before anything is drawn.
 */
package com.dravono.apps.start;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dravono.apps.android.AppGraph;
import com.dravono.apps.android.ui.program.list.ProgramListActivity;
import com.dravono.apps.feature.chat.chatroom.model.CallRoom;
import com.dravono.apps.feature.chat.video.VonageVideoActivity;
import com.opentok.android.Session;
import com.dravono.apps.core.ui.base.SchedulerProvider;
import com.dravono.apps.feature.chat.chatroom.detail.live.ChatDetailsArgs;
import com.dravono.apps.feature.chat.chatroom.detail.live.ChatDetailsFragment;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (see README): launches the entry named by -Dentry under Robolectric with the
 * seed's event, prints the texts on screen and writes target/screens/ENTRY.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {

    /**
     * The event id that the program list, my-visit and exhibitor entries open.
     */
    private static final String EVENT_ID = "event-fow-2026";

    @Test
    public void start() throws IOException {
        // Without -Dentry, the program list is shown.
        String entry = System.getProperty("entry", "programs");
        Context context = RuntimeEnvironment.getApplication();
        Activity activity;
        switch (entry) {
            case "programs":
                activity = Robolectric.buildActivity(ProgramListActivity.class,
                        ProgramListActivity.Companion.createIntent(context, "view-program-days", EVENT_ID,
                                "Program", Color.parseColor("#1E5AA8"))).setup().get();
                break;
            case "chat":
                // No activity of the app hosts the channel details: a plain one does. The io work
                // runs at once, so the details are on screen when the texts are read.
                AppGraph.from(context).register(SchedulerProvider.class, new SchedulerProvider() {
                    @Override
                    public Scheduler getIoScheduler() {
                        return Schedulers.trampoline();
                    }
                });
                // The fragment is added with commitNow, so it is attached before the looper passes
                // below.
                activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
                ChatDetailsFragment fragment = new ChatDetailsFragment();
                // The details screen opens one fixed channel id through its generated arguments
                // bundle.
                fragment.setArguments(new ChatDetailsArgs("chan-learning-tech").toBundle());
                ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, fragment).commitNow();
                break;
            case "video":
                // A call room whose stand-in session holds two remote participants; the
                // permissions are granted and the call's layout passes (750 ms apart) run.
                Session.addRemoteParticipant("start-room", "{\"eventPerson\":{\"id\":\"p-1\",\"name\":\"Maya Haddad\",\"pictureUrl\":null,\"isSpeaker\":true}}", true);
                Session.addRemoteParticipant("start-room", "{\"channelUser\":{\"id\":\"u-2\",\"name\":\"Omar Khalil\",\"imageUrl\":null}}", true);
                activity = Robolectric.buildActivity(VonageVideoActivity.class, VonageVideoActivity.Companion.createIntent(context,
                        new CallRoom("room-1", "start-room", "token", "api-key", java.util.Collections.emptyList()))).setup().get();
                ((VonageVideoActivity) activity).onRequestPermissionsResult(250, new String[0], new int[0]);
                // Two seconds of idle time is enough for two of the 750 ms layout passes, at 750
                // and 1500 ms.
                ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
                break;
            case "details":
                // The program carousel over the seed's day-one sessions, at the first; its io work
                // runs at once.
                AppGraph.from(context).register(SchedulerProvider.class, new SchedulerProvider() {
                    @Override
                    public Scheduler getIoScheduler() {
                        return Schedulers.trampoline();
                    }
                });
                java.util.List<com.dravono.apps.core.ui.adapter.program.Program> dayOne = new java.util.ArrayList<>();
                // The program list is fetched directly on the test thread through the CoreApi held
                // by the app graph.
                for (com.dravono.apps.android.coreapi.fragment.ProgramBasicInfo info : AppGraph.from(context)
                        .get(com.dravono.apps.core.data.remote.CoreApi.class)
                        .programs("view-program-days", null, 50, null, null, java.util.Collections.emptyList()).getProgram().getItems()) {
                    // Start times are matched by string prefix, so only programs of the seed's
                    // first day enter the list, in the order the API returns them.
                    if (info.getBeginsAt().startsWith("2026-03-10")) {
                        dayOne.add(com.dravono.apps.core.ui.adapter.program.Program.factory.create(info, null));
                    }
                }
                // The carousel opens at index 0, the first matching program of that day.
                activity = Robolectric.buildActivity(com.dravono.apps.android.ui.program.details.ProgramCarouselActivity.class,
                        com.dravono.apps.android.ui.program.details.ProgramCarouselActivity.Companion.newIntent(context, dayOne, 0)).setup().get();
                break;
            case "myvisit":
                // "My visit" of the seed's event: its saved videos (bookmarked, with a recording); its
                // io work runs at once.
                AppGraph.from(context).register(SchedulerProvider.class, new SchedulerProvider() {
                    @Override
                    public Scheduler getIoScheduler() {
                        return Schedulers.trampoline();
                    }
                });
                // My visit is configured with VIDEOS as its only tab and opens on that tab.
                activity = Robolectric.buildActivity(com.dravono.apps.android.ui.myvisit.MyVisitsActivity.class,
                        com.dravono.apps.android.ui.myvisit.MyVisitsActivity.createIntent(context, EVENT_ID, "Future of Work Summit 2026",
                                new com.dravono.apps.android.ui.myvisit.MyVisitsConfig(java.util.Collections.singletonList(
                                        com.dravono.apps.core.data.db.room.model.event.MyVisitTabType.VIDEOS)),
                                com.dravono.apps.core.data.db.room.model.event.MyVisitTabType.VIDEOS)).setup().get();
                break;
            case "exhibitors":
                // The seed's event's exhibitors (name, booth, logo); its io work runs at once.
                AppGraph.from(context).register(SchedulerProvider.class, new SchedulerProvider() {
                    @Override
                    public Scheduler getIoScheduler() {
                        return Schedulers.trampoline();
                    }
                });
                // The same color goes both into the list arguments and into createIntent itself.
                activity = Robolectric.buildActivity(com.dravono.apps.android.ui.exhibitor.ExhibitorsActivity.class,
                        com.dravono.apps.android.ui.exhibitor.ExhibitorsActivity.Companion.createIntent(context,
                                com.dravono.apps.android.ui.exhibitor.ExhibitorsActivity.Companion.listArguments("view-exhibitors",
                                        EVENT_ID, "Future of Work Summit 2026", "Exhibitors", Color.parseColor("#1E5AA8")),
                                Color.parseColor("#1E5AA8"))).setup().get();
                break;
            default:
                // The message lists each entry handled above, so a mistyped property shows the
                // valid choices.
                throw new IllegalArgumentException("Unknown entry " + entry + "; known: programs, details, exhibitors, myvisit, chat, video");
        }
        // Five passes give work queued during one pass a chance to run in a later pass before
        // anything is read.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
        }
        // Texts and image both come from the decor view, so the action bar and anything else in
        // the window are included.
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the decor view's laid-out size; native graphics mode makes the draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + entry + ".png");
        // Creates target/screens when it is missing; the result is not checked, and an existing
        // folder is fine.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }

    /**
     * Depth-first walk in child order: a view that is not shown is skipped together with all its
     * children, and only non-empty texts are printed, one per line.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
