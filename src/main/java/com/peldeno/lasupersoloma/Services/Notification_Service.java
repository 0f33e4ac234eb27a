/*
 * Keeps an ongoing player notification, id 1, in step with the now-playing fields in Constant.
 * Each ACTION_PLAY_STICKING start fetches the cover art on a worker thread, reusing the last
 * bitmap while the image URL is unchanged. It then posts from the main thread, with album as
 * title, artist as text, and Play/Pause and Cerrar actions that broadcast within the app's own
 * package. ACTION_DISABLE_STICKING cancels the notification and stops the service.
 */
package com.peldeno.lasupersoloma.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.peldeno.lasupersoloma.Constant;
import com.peldeno.lasupersoloma.R;

import java.io.InputStream;
import java.net.URL;

/**
 * Notification 1: ACTION_PLAY_STICKING posts it from Constant, ACTION_DISABLE_STICKING takes it
 * down. Its actions broadcast to MainActivity's receivers.
 */
public class Notification_Service extends Service {
    NotificationManager manager;
    /**
     * Main-thread handler, so notify() and the destroyed check run on the same thread as
     * onDestroy.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set in onDestroy so that a download finishing after the service stopped cannot post the
     * notification again.
     */
    boolean destroyed;
    /** The artwork last fetched, kept while Constant.IMAGE_URL stays the same. */
    String artUrl;
    Bitmap art;

    @Override
    public void onCreate() {
        super.onCreate();
        manager = getSystemService(NotificationManager.class);
        // Required for notifications on Android 8 and later; creating a channel whose id already
        // exists keeps the existing one.
        manager.createNotificationChannel(new NotificationChannel("player", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_NOT_STICKY the system does not restart the service with a null intent.
        if (Constant.ACTION_DISABLE_STICKING.equals(intent.getAction())) {
            manager.cancel(1);
            stopSelf();
        } else if (Constant.ACTION_PLAY_STICKING.equals(intent.getAction())) {
            // Read now, so the worker fetches art for the song current at this start even if
            // Constant changes meanwhile.
            final String imageUrl = Constant.IMAGE_URL;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Only a new URL is downloaded. A failed download clears art but leaves
                    // artUrl, so the same URL is tried again on the next start.
                    if (imageUrl != null && !imageUrl.equals(artUrl)) {
                        try (InputStream in = new URL(imageUrl).openStream()) {
                            art = BitmapFactory.decodeStream(in);
                            artUrl = imageUrl;
                        } catch (Exception e) {
                            art = null;
                        }
                    }
                    // Without art, the app icon is used as the large icon.
                    final Bitmap largeIcon = art != null ? art : BitmapFactory.decodeResource(getResources(), R.drawable.appicon);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!destroyed) {
                                manager.notify(1, build(largeIcon));
                            }
                        }
                    });
                }
            }).start();
        }
        return START_NOT_STICKY;
    }

    /**
     * Reads Constant at call time. When playing, the first action is Pausa with the pause icon;
     * when paused, it is Play with the play icon.
     */
    Notification build(Bitmap largeIcon) {
        return new Notification.Builder(this, "player")
                .setSmallIcon(R.drawable.appicon)
                .setContentTitle(Constant.ALBUM_NAME)
                .setContentText(Constant.ARTIST_NAME)
                .setLargeIcon(largeIcon)
                .setOngoing(true)
                .addAction(action(Constant.IS_PLAYING ? R.drawable.pause_icon : R.drawable.play_icon, Constant.IS_PLAYING ? "Pausa" : "Play", Constant.RECEIVER_NOTI_PLAYPAUSE))
                .addAction(action(R.drawable.exit_icon, "Cerrar", Constant.RECEIVER_NOTI_CROSS))
                .build();
    }

    Notification.Action action(int icon, String title, String broadcast) {
        Intent intent = new Intent(broadcast).setPackage(getPackageName());
        // Both actions share request code 0 but differ in action, so they get separate
        // PendingIntents. FLAG_IMMUTABLE is required from Android 12.
        PendingIntent pending = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new Notification.Action.Builder(Icon.createWithResource(this, icon), title, pending).build();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
