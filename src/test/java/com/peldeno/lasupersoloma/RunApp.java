/*
 * Runs the app under Robolectric against StationServer, launching it through Host. It pumps for
 * the number of seconds in the seconds system property, 60 by default. Each time the summary
 * changes, it prints a SCREEN line with song, artist, play state, and notification title and text.
 */
package com.peldeno.lasupersoloma;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import station.StationServer;

/** Not a test: runs the app for -Dseconds, printing the player screen whenever it changes. */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() throws Exception {
        StationServer.start(StationServer.PORT);
        Host host = new Host();
        host.launch(SplashActivity.class);
        MainActivity main = host.last(MainActivity.class);
        String shown = "";
        // Polls every 200 ms, so background loads have time to post their results between pumps.
        for (long end = System.currentTimeMillis() + Long.getLong("seconds", 60) * 1000; System.currentTimeMillis() < end; Thread.sleep(200)) {
            host.pump();
            Notification n = shadowOf(main.getSystemService(NotificationManager.class)).getNotification(1);
            String screen = "SCREEN " + main.Song_Name.getText() + " | " + main.Artist_Name.getText() + " | "
                    + (Constant.IS_PLAYING ? "playing" : "paused") + " | notification: "
                    + (n == null ? "none" : n.extras.get(Notification.EXTRA_TITLE) + " / " + n.extras.get(Notification.EXTRA_TEXT));
            // Only changes are printed, so a screen that stays the same prints once.
            if (!screen.equals(shown)) {
                System.out.println(shown = screen);
            }
        }
        host.close();
    }
}
