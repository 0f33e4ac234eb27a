/*
 * Holds the one ExoPlayer for the stream in a static field, so the player screen can build it with
 * initialize() and read it directly. A start with ACTION_PLAY_STICKING plays whatever was
 * prepared. pause(), reached through getInstance(), keeps the player and its media. onDestroy
 * releases the player and clears both static fields.
 */
package com.peldeno.lasupersoloma.Services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.peldeno.lasupersoloma.Constant;

/**
 * Plays the stream. initialize() prepares the player for a URL, ACTION_PLAY_STICKING plays it,
 * pause() keeps the player, and stopping the service releases it.
 */
public class RadiophonyService extends Service {
    public static ExoPlayer exoPlayer;
    private static RadiophonyService instance;

    public static void initialize(Context context, String url) {
        // The previous player is released first, so switching URLs never leaves two players
        // running.
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        exoPlayer = new ExoPlayer.Builder(context).build();
        exoPlayer.setMediaItem(MediaItem.fromUri(url));
        exoPlayer.prepare();
    }

    public static RadiophonyService getInstance() {
        return instance;
    }

    public void pause() {
        if (exoPlayer != null) {
            exoPlayer.pause();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start before initialize() does nothing.
        if (Constant.ACTION_PLAY_STICKING.equals(intent.getAction()) && exoPlayer != null) {
            exoPlayer.play();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (exoPlayer != null) {
            exoPlayer.release();
            // Nulled so that later calls see no player and initialize() does not release it a
            // second time.
            exoPlayer = null;
        }
        instance = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
