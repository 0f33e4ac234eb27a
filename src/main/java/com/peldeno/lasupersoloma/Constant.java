package com.peldeno.lasupersoloma;

/**
 * Values shared between the player screen and the services: the station settings, what is playing
 * now, and the actions that the services and receivers answer to.
 */
public class Constant {
    public static String Song_URL, Facebook, Facebook_Id;
    public static String ARTIST_NAME, ALBUM_NAME, IMAGE_URL;
    public static String volumeup = "yes";
    public static boolean IS_PLAYING;
    public static boolean Ads_Show = true;
    public static final String RECEIVER_NOTI_PLAYPAUSE = "com.peldeno.lasupersoloma.PLAYPAUSE";
    public static final String RECEIVER_NOTI_CROSS = "com.peldeno.lasupersoloma.CROSS";
    public static final String ACTION_PLAY_STICKING = "com.peldeno.lasupersoloma.PLAY_STICKING";
    public static final String ACTION_DISABLE_STICKING = "com.peldeno.lasupersoloma.DISABLE_STICKING";
}
