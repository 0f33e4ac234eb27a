/*
 * Robolectric tests of the whole app against StationServer. Each test starts the server and
 * launches SplashActivity through Host, so MainActivity, the player service and the notification
 * come up as they would on a device. Services are torn down afterwards. The tests cover playback,
 * now-playing text and art, the blur, the notification actions, volume, the screens behind the
 * buttons, the exit dialog and the comment flow.
 */
package com.peldeno.lasupersoloma;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.NetworkDispatcher;
import com.peldeno.lasupersoloma.Services.RadiophonyService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import station.StationServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    final Host host = new Host();
    MainActivity main;

    @Before
    public void start() throws Exception {
        StationServer.start(StationServer.PORT);
        host.launch(SplashActivity.class);
        // Splash finishes after starting MainActivity, so the player is taken from the activities
        // Host built during the launch pump.
        main = host.last(MainActivity.class);
    }

    @After
    public void stop() {
        host.close();
    }

    Notification notification() {
        // Id 1 is the player notification; it stays null until the service's art download has
        // finished.
        return shadowOf(main.getSystemService(NotificationManager.class)).getNotification(1);
    }

    static int width(ImageView view) {
        // 0 means no bitmap yet, so until() can wait while loads run off the main thread.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
    }

    static long dispatchers() {
        // Counts Volley's network threads, so a test can check that the request queues made while
        // polling do not pile up.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void launcherPlaysTheShippedStreamWithAds() throws Exception {
        // Splash stores the shipped stream URL, and it must reach Constant.Song_URL unchanged.
        assertEquals(main.getString(R.string.streamurl), Constant.Song_URL);
        assertTrue(RadiophonyService.exoPlayer.isPlaying());
        host.until(() -> notification() != null);
        assertEquals(main.getString(R.string.interstitial_ad_unit), main.interstitialAd.getAdUnitId());
    }

    @Test
    public void streamTitlesFillTheLabelsAndTheArt() throws Exception {
        long queues = dispatchers();
        // The art arrives 350 wide; a background of 350/3 = 116 matches blurring with sampling 3.
        host.until(() -> width(main.Album_Image) == 350 && width(main.BackGround) == 350 / 3);
        assertEquals(Constant.ARTIST_NAME, main.Artist_Name.getText().toString());
        assertEquals(Constant.ALBUM_NAME, main.Song_Name.getText().toString());
        assertTrue(Constant.IMAGE_URL.endsWith("350x350bb.png"));
        int icon = BitmapFactory.decodeResource(main.getResources(), R.drawable.appicon).getWidth();
        // After the song, the titles switch to LIVE and the art falls back to the app icon,
        // matched by width.
        host.until(() -> "LIVE".equals(main.Song_Name.getText().toString()) && width(main.Album_Image) == icon);
        assertEquals("La Super Soloma 99.3 FM", main.Artist_Name.getText().toString());
        // dispatchers() <= queues checks that polling left no extra Volley threads behind.
        host.until(() -> "Son de la Sierra".equals(main.Song_Name.getText().toString()) && dispatchers() <= queues);
    }

    @Test
    public void blurScalesDownAndSoftensEdges() {
        Bitmap source = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLACK);
        // Clears the right half, x 20 to 39, to transparent zero, which gives a hard
        // black-to-transparent edge at x = 20.
        source.setPixels(new int[1600], 0, 40, 20, 0, 20, 40);
        // Sampling 2 halves the image to 20x20, so the edge lies between x 9 and 10; radius 4
        // gives a 9-pixel window.
        Bitmap blurred = new BlurTransformation(4, 2).transform(source);
        assertEquals(20, blurred.getWidth());
        // Pixel 0 averages columns 0 to 4, all black, so it stays opaque black.
        assertEquals(Color.BLACK, blurred.getPixel(0, 9));
        // Pixel 9 averages columns 5 to 13: five black and four transparent, so alpha is 5*255/9 =
        // 141 by integer division. The column pass leaves it unchanged because every row is the
        // same.
        assertEquals(5 * 255 / 9, Color.alpha(blurred.getPixel(9, 9)));
    }

    @Test
    public void playPauseButtonPausesAndPlaysAgain() {
        main.Play_Pause.performClick();
        host.pump();
        // The shared flag and the real player must both agree once the pump has delivered the
        // service calls.
        assertFalse(Constant.IS_PLAYING || RadiophonyService.exoPlayer.isPlaying());
        assertEquals(R.drawable.play_icon, shadowOf(main.Play_Pause.getDrawable()).getCreatedFromResId());
        main.Play_Pause.performClick();
        host.pump();
        assertTrue(Constant.IS_PLAYING && RadiophonyService.exoPlayer.isPlaying());
    }

    @Test
    public void notificationShowsTheSongAndItsActionsReachTheReceivers() throws Exception {
        // Waits for a notification built after the titles arrived, since an earlier one may carry
        // null names.
        host.until(() -> notification() != null && Constant.ARTIST_NAME != null && Constant.ARTIST_NAME.equals(notification().extras.get(Notification.EXTRA_TEXT))
                && Constant.ALBUM_NAME.equals(notification().extras.get(Notification.EXTRA_TITLE)));
        // Sends the play/pause PendingIntent as the shade would; after the pause, the rebuilt
        // notification must offer Play.
        notification().actions[0].actionIntent.send();
        host.until(() -> !Constant.IS_PLAYING && "Play".contentEquals(notification().actions[0].title));
        notification().actions[0].actionIntent.send();
        host.until(() -> Constant.IS_PLAYING && RadiophonyService.exoPlayer.isPlaying());
        // The close action is only inspected, not sent, since sending it would stop everything.
        assertEquals(Constant.RECEIVER_NOTI_CROSS, shadowOf(notification().actions[1].actionIntent).getSavedIntent().getAction());
    }

    @Test
    public void volumeBarMuteAndKeysSetTheMusicVolume() {
        AudioManager audio = main.getSystemService(AudioManager.class);
        // Progress 5 becomes music volume 5. Mute drops it to 0, a second tap restores 5, and
        // volume up adds one step.
        main.volume_seek.setProgress(5);
        main.Mute.performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        main.Mute.performClick();
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void infoFacebookAndShareOpenTheirScreens() {
        main.Info.performClick();
        main.Facebook.performClick();
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(main.getPackageManager()).installPackage(facebook);
        main.Facebook.performClick();
        host.pump();
        main.Share.performClick();
        host.pump();
        assertEquals("Información", host.last(InformationActivity.class).getTitle());
        WebView page = host.last(WebActivity.class).findViewById(R.id.webview);
        assertEquals(main.getString(R.string.fanpageurl), shadowOf(page).getLastLoadedUrl());
        assertEquals("fb://page/" + main.getString(R.string.facebookid), host.others.get(0).getDataString());
        // A chooser wraps the real send intent in EXTRA_INTENT.
        Intent shared = host.others.get(1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.peldeno.lasupersoloma"));
    }

    @Test
    public void exitAndBackAskBeforeStoppingEverything() throws Exception {
        host.until(() -> notification() != null);
        main.Exit.performClick();
        // No must close the dialog and leave the services running.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || host.services.isEmpty());
        main.onBackPressed();
        // Yes must stop the player service, release the player and take down the notification.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        host.pump();
        assertTrue(RadiophonyService.exoPlayer == null && host.services.isEmpty() && notification() == null);
    }

    @Test
    public void commentButtonSignsInThenPostsComments() {
        main.Comment.performClick();
        host.pump();
        AuthLoginActivity login = host.last(AuthLoginActivity.class);
        // Empty fields give a toast without calling Firebase.
        login.findViewById(R.id.login).performClick();
        assertEquals("Ingrese correo y contraseña", ShadowToast.getTextOfLatestToast());
        login.Email.setText("oyente@example.com");
        login.Password.setText("secreto");
        login.findViewById(R.id.login).performClick();
        host.pump();
        CommentActivity comments = host.last(CommentActivity.class);
        for (String text : new String[] {"Hola", "Saludos"}) {
            comments.Message_Text.setText(text);
            comments.findViewById(R.id.send).performClick();
        }
        ListView list = comments.findViewById(R.id.comments);
        // The last two rows are the two posts, since comment keys sort in posting order.
        String shown = list.getItemAtPosition(list.getCount() - 2) + "\n" + list.getItemAtPosition(list.getCount() - 1);
        // Each row is the email, the text and a timestamp ending in a digit.
        assertTrue(shown, shown.matches("oyente@example.com\nHola\n.+\\d\noyente@example.com\nSaludos\n.+\\d"));
    }
}
