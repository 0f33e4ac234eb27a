package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2's MediaItem: the URI to play. */
public final class MediaItem {
    final String uri;

    private MediaItem(String uri) {
        this.uri = uri;
    }

    public static MediaItem fromUri(String uri) {
        return new MediaItem(uri);
    }
}
