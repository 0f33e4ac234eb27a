package com.google.android.exoplayer2;

import android.content.Context;

import java.io.InputStream;
import java.net.URL;

/** Stand-in for ExoPlayer 2: there is no audio device, so while playing it reads and drops the stream. */
public class ExoPlayer {
    private MediaItem mediaItem;
    private volatile Thread reader;

    public static final class Builder {
        public Builder(Context context) {
        }

        public ExoPlayer build() {
            return new ExoPlayer();
        }
    }

    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    /**
     * Empty; ExoPlayer loads the media here.
     */
    public void prepare() {
    }

    public void play() {
        if (reader == null) {
            reader = new Thread(this::read);
            reader.start();
        }
    }

    public boolean isPlaying() {
        // Stays true after the stream ends or fails, where ExoPlayer reports false.
        return reader != null;
    }

    public void pause() {
        reader = null;
    }

    public void release() {
        pause();
    }

    private void read() {
        try (InputStream in = new URL(mediaItem.uri).openStream()) {
            byte[] buffer = new byte[8192];
            while (reader == Thread.currentThread() && in.read(buffer) >= 0) {
            }
        } catch (Exception e) {
            System.out.println("ExoPlayer: " + e);
        }
    }
}
