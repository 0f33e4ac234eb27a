/*
 * Runs the radio player screen. On creation it copies the stream URL and Facebook links saved
 * under the "check" preferences into Constant and registers two broadcast receivers for
 * notification buttons. It then either attaches metadata listening to a player that
 * RadiophonyService already holds, or starts playback through SetList. Each stream title from
 * AudiostreamMetadataManager is cleaned, split into artist and song, shown, and passed to
 * AlbumArtParsing, which asks the iTunes Search API for artwork and loads it with Glide. The play
 * state lives in the shared Constant.IS_PLAYING flag, and each change restarts
 * Notification_Service so the notification follows it.
 */
package com.peldeno.lasupersoloma;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.auth.FirebaseAuth;
import com.peldeno.lasupersoloma.Services.Notification_Service;
import com.peldeno.lasupersoloma.Services.RadiophonyService;
import com.vodyasov.amr.AudiostreamMetadataManager;
import com.vodyasov.amr.OnNewMetadataListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    ImageView BackGround,Album_Image, Exit,Facebook,Mute;
    /**
     * Public and static, so this holds the play/pause view of the most recently created
     * MainActivity rather than one per instance.
     */
    public static ImageView Play_Pause;
    SeekBar volume_seek;
    LinearLayout Info, Share,Comment;
    TextView Song_Name, Artist_Name;
    String url,title;
    /**
     * Static references to the registered receivers. onDestroy and Cross_Receiver both unregister
     * these exact objects, so they must be the instances passed to registerReceiver in onCreate.
     */
    public static PlayPause_Receiver receiver_playpause;
    public static Cross_Receiver receiver_cross;
    private AudioManager audioManager = null;
    boolean doubleBackToExitPressedOnce = false;
    SharedPreferences preflogin;
    FirebaseAuth auth;
    InterstitialAd interstitialAd;
    AdRequest adRequest1;
    /**
     * Last non-zero seek bar progress, restored when the mute button unmutes; 0 means no level has
     * been recorded yet.
     */
    int lastVolume;
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BackGround = findViewById(R.id.background);
        Play_Pause = findViewById(R.id.playpause);
        Song_Name = findViewById(R.id.song_name);
        Artist_Name = findViewById(R.id.artist_name);
        Album_Image = findViewById(R.id.album_image);
        volume_seek = findViewById(R.id.volume_seek);
        Mute=findViewById(R.id.mute);
        Share = findViewById(R.id.share);
        Exit =  findViewById(R.id.exit);
        Info=findViewById(R.id.info);
        Comment=findViewById(R.id.comment);
        Facebook=findViewById(R.id.facebook);
        auth=FirebaseAuth.getInstance();
        // Keys that are absent give empty defaults, and the code below uses them without further
        // checks.
        preflogin = getApplicationContext().getSharedPreferences("check", MODE_PRIVATE);
        Constant.Song_URL=preflogin.getString("streamurl","");
        Constant.Facebook=preflogin.getString("fanpageurl","");
        Constant.Facebook_Id=preflogin.getString("facebookid","");
        // Both receivers stay registered for the life of this instance; onDestroy and
        // Cross_Receiver are the only places that unregister them, and each does both.
        receiver_playpause = new PlayPause_Receiver();
        registerReceiver(receiver_playpause, new IntentFilter(Constant.RECEIVER_NOTI_PLAYPAUSE));
        receiver_cross = new Cross_Receiver();
        registerReceiver(receiver_cross, new IntentFilter(Constant.RECEIVER_NOTI_CROSS));
        // Ads load only when Constant.Ads_Show is true. Otherwise interstitialAd stays null, and
        // the show() calls in the exit button and onBackPressed run inside try/catch blocks that
        // ignore the resulting exception.
        if (Constant.Ads_Show){
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });
            // The banner gets a single request here, and the interstitial is prepared separately
            // by LoadInterstitial.
            AdView av = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            av.loadAd(adRequest);
            LoadInterstitial();}

        Play_Pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HandlePlayPause();

            }
        });

        // When RadiophonyService already has a player, only the metadata listener is attached and
        // playback is not restarted; otherwise SetList initializes the service, starts it and then
        // attaches metadata.
        if (RadiophonyService.exoPlayer != null) {
            SetMetaData(Constant.Song_URL);
        } else {
            SetList(Constant.Song_URL);
        }

        Info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), InformationActivity.class);
                i.putExtra("Name", "Información");
                startActivity(i);
            }
        });

        Comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comments open only for a signed-in Firebase user; anyone else is sent to the
                // login screen with the same "Name" extra.
                if(auth.getCurrentUser()!=null){
                Intent i = new Intent(getApplicationContext(), CommentActivity.class);
                i.putExtra("Name", "Comentar");
                startActivity(i);}
                else {
                    Intent i = new Intent(getApplicationContext(), AuthLoginActivity.class);
                    i.putExtra("Name", "Comentar");
                    startActivity(i);
                }
            }
        });

        Exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                // Any failure to show the interstitial, including a null ad when ads are off, is
                // ignored so that the exit dialog is still shown.
                interstitialAd.show();}catch (Exception e){}
               Showdialoge();
            }
        });
        Facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (appInstalledOrNot("com.facebook.katana")) {

                    System.out.println("App already installed om your phone");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + Constant.Facebook_Id));
                    startActivity(intent);

                } else {

                    System.out.println("App is not installed om your phone");

                    Intent j = new Intent(getApplicationContext(), WebActivity.class);
                    j.putExtra("Name", "Facebook");
                    j.putExtra("url", Constant.Facebook);
                    startActivity(j);
                }


            }
        });

        Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String app_packageName = getPackageName();
                String shareText= " Hola, estoy escuchando "+ getResources().getString(R.string.app_name);
                Intent i = new Intent(Intent.ACTION_SEND);
                // The shared link is built from the running package name, so it follows the
                // application id without a hard-coded value.
                String link="https://play.google.com/store/apps/details?id="+app_packageName;
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT,shareText+ " Descargue la app en: " +link);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(i, "Compartir en..."));
            }
        });

        // The seek bar mirrors the music stream: its max is the stream's maximum volume and its
        // start position is the current volume, so each progress value is one system volume step.
        try {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            volume_seek.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volume_seek.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            volume_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // Every progress change, whether from a touch, a volume key or the mute
                    // button, is written to the system volume with no flags, so no system volume
                    // UI or sound appears.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
                    // Progress 0 marks the state as muted. Any positive progress is stored in
                    // lastVolume so unmute can restore it.
                    if(volume_seek.getProgress()==0){
                        Mute.setImageResource(R.drawable.mute_icon);
                        Constant.volumeup="no";

                    }else if(volume_seek.getProgress()>0){
                        lastVolume=volume_seek.getProgress();
                        Constant.volumeup="yes";
                        Mute.setImageResource(R.drawable.highvolume_icon);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        Mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // volumeup holds "yes" or "no"; any other value makes this click do nothing.
                // Muting stores the current progress first. setProgress(0) then triggers
                // onProgressChanged, which sets the system volume to 0 without overwriting
                // lastVolume.
                if(Constant.volumeup.equalsIgnoreCase("yes")){
                    lastVolume=volume_seek.getProgress();


                    volume_seek.setProgress(0);
                    Constant.volumeup="no";
                    Mute.setImageResource(R.drawable.mute_icon);
                }else if(Constant.volumeup.equalsIgnoreCase("no")){
                    // If no non-zero level was ever recorded, unmuting jumps to progress 10;
                    // setProgress clamps to the bar's max, so on a stream whose max is 7 the bar
                    // lands on 7.
                    if(lastVolume==0){
                        volume_seek.setProgress(10);
                        Mute.setImageResource(R.drawable.highvolume_icon);

                    } else {
                        volume_seek.setProgress(lastVolume);
                        Mute.setImageResource(R.drawable.highvolume_icon);
                    }
                    Constant.volumeup="yes";
                }
            }
        });

    }

    /**
     * Creates the interstitial, attaches a listener, then requests the first ad. Each time an ad
     * is closed the listener requests another, so the next show() can find one ready. A failed
     * load is not retried here.
     */
    public void  LoadInterstitial(){
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit));
        interstitialAd.setAdListener(new AdListener() {


            @Override
            public void onAdClosed() {
                super.onAdClosed();
                requestNewInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);


            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.e("Sssss   ","sssoooo");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("Sssss   ","sss");
            }
        });
        requestNewInterstitial();

    }

    /**
     * Builds a fresh request and loads it into the existing interstitialAd, so LoadInterstitial
     * must have created that object first.
     */
    public void requestNewInterstitial() {

        adRequest1 = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest1);
    }


    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception becomes the false result.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


    /**
     * Back never leaves the screen directly. It tries to show the interstitial, then asks for
     * confirmation through Showdialoge.
     */
    @Override
    public void onBackPressed() {

        try {
            interstitialAd.show();
        } catch (Exception e) {
        }

     Showdialoge();
    }

    /**
     * Stops RadiophonyService and sends the disable action to Notification_Service through
     * startService. It then unregisters both receivers, cancels notification 1 and kills this
     * process, so playback does not outlive the screen. The dialog's Yes button calls this method
     * directly as well.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intent intent = new Intent(getApplicationContext(), RadiophonyService.class);
        intent.setAction(Constant.ACTION_DISABLE_STICKING);
        stopService(intent);
        Intent intent1 = new Intent(getApplicationContext(), Notification_Service.class);
        intent1.setAction(Constant.ACTION_DISABLE_STICKING);
        startService(intent1);
        unregisterReceiver(receiver_playpause);
        unregisterReceiver(receiver_cross);
        clearNotification();
        Process.killProcess(Process.myPid());
    }


    /**
     * The dialog cannot be dismissed by touching outside it. Yes runs onDestroy, which ends the
     * process; No only closes the dialog.
     */
    public void Showdialoge() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setContentView(R.layout.dialog);

        Button yes = dialog.findViewById(R.id.tv_yes);
        Button no = dialog.findViewById(R.id.tv_no);
        dialog.show();
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDestroy();
                dialog.dismiss();

            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               dialog.dismiss();

            }
        });
    }

    /**
     * Volume keys are consumed and move the seek bar by one step. Its listener then applies the
     * new value to the system volume and updates the mute state. setProgress clamps to 0..max, so
     * pressing down at 0 stays at 0.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            int i = volume_seek.getProgress();
            volume_seek.setProgress(i + 1);
            if(volume_seek.getProgress()>0){
                Mute.setImageResource(R.drawable.highvolume_icon);
            }
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            int i = volume_seek.getProgress();
            volume_seek.setProgress(i - 1);
            if(volume_seek.getProgress()==0){
                Mute.setImageResource(R.drawable.mute_icon);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Cancels only the notification with id 1 posted by this app.
     */
    public void clearNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
    }
    /**
     * A null URL does nothing. IS_PLAYING is set before metadata is attached because
     * onNewStreamTitle updates the screen only while the flag is true. The order is: initialize
     * the service with the URL, start playback, attach the metadata listener, then start
     * Notification_Service.
     */
    public void SetList(String url) {

        if (url != null) {
            this.url = url;
            Log.e("url==", this.url);
            RadiophonyService.initialize(getApplicationContext(), this.url);
            Constant.IS_PLAYING = true;
            Intent intent = new Intent(getApplicationContext(), RadiophonyService.class);
            intent.setAction(Constant.ACTION_PLAY_STICKING);
            startService(intent);
            SetMetaData(this.url);
            Intent notificationIntent = new Intent(getApplicationContext(), Notification_Service.class);
            notificationIntent.setAction(Constant.ACTION_PLAY_STICKING);
            startService(notificationIntent);
            Play_Pause.setImageResource(R.drawable.pause_icon);
        }
    }

    /**
     * Sets the URI and listener on the AudiostreamMetadataManager singleton and starts it. New
     * headers reset the display to station defaults, and each stream title is cleaned, split and
     * used for an artwork lookup.
     */
    private void SetMetaData(String Url) {

        Uri uri = Uri.parse(Url);

        OnNewMetadataListener onNewMetadataListener = new OnNewMetadataListener() {
            @Override
            public void onNewHeaders(String streamUrl, List<String> icyInfo, List<String> icyDescription, List<String> icyGenre, List<String> icyUrl, List<String> isIcyPrivate) {
                // When headers arrive, the notification text and both images fall back to the
                // station name and app icon until a usable title comes in.
                Constant.ARTIST_NAME="La Super Soloma 99.3 FM";
                Constant.ALBUM_NAME="Gracias por escucharnos";
                Glide.with(MainActivity.this)
                        .load(R.drawable.appicon)
                        .into(Album_Image);
                Glide.with(MainActivity.this)
                        .load(R.drawable.appicon)
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                        .into(BackGround);
                Intent intent = new Intent(MainActivity.this, Notification_Service.class);
                intent.setAction(Constant.ACTION_PLAY_STICKING);
                startService(intent);
            }

            @Override
            public void onNewStreamTitle(String streamUrl, String title) {

                Log.d("title2", title);

                if (title.contains("http")) {

                    String title1 = title.replaceAll("https?://\\S+\\s?", "");

                    Log.d("title", title1);
                    MainActivity.this.title = title1;

                    if (title1.contains("StreamUrl=")) {
                        String title2 = title1.replace("StreamUrl=", "");
                        Log.d("title1", title2);
                        MainActivity.this.title = title2;
                    }
                } else if (title.contains("StreamUrl=")) {

                    MainActivity.this.title = title.replace("StreamUrl=", "");

                } else {


                    MainActivity.this.title = title;

                }
                // While paused, the cleaned title is still stored in the title field, but the
                // views, Constant and the notification are left unchanged.
                if (Constant.IS_PLAYING) {
                    Intent intent = new Intent(MainActivity.this, Notification_Service.class);
                    intent.setAction(Constant.ACTION_PLAY_STICKING);
                    startService(intent);

                    // Stream titles come as "Artist-Song"
                    if (MainActivity.this.title.contains("-")) {

                      // The split happens at the first '-': "Artist-Song-Live" gives artist
                      // "Artist" and song "Song-Live". Spaces around the dash remain in the views
                      // and are trimmed only for the artwork search.
                      String ArtistName = MainActivity.this.title.substring(0, MainActivity.this.title.indexOf('-'));
                        String SongName = MainActivity.this.title.substring(MainActivity.this.title.indexOf('-') + 1);
                        Constant.ARTIST_NAME=ArtistName;
                        Constant.ALBUM_NAME=SongName;

                        Song_Name.setText(SongName);
                        Artist_Name.setText(ArtistName);
                        try {
                          AlbumArtParsing(ArtistName, SongName);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    else {

                        // A title with no dash shows the fixed LIVE and station text, and the
                        // artwork search uses those same two strings.
                        Song_Name.setText("LIVE");
                        Artist_Name.setText("La Super Soloma 99.3 FM");
                        Constant.ARTIST_NAME="La Super Soloma 99.3 FM";
                        Constant.ALBUM_NAME="LIVE";
                        try {
                            AlbumArtParsing(Constant.ARTIST_NAME, Constant.ALBUM_NAME);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }

                }

            }

        };

        AudiostreamMetadataManager.getInstance()
                .setUri(uri)
                .setOnNewMetadataListener(onNewMetadataListener)
                .setUserAgent(Util.getUserAgent(this, getResources().getString(R.string.app_name)))
                .start();

    }

    /**
     * Looks up one iTunes Search result for "artist-song" and loads its artwork. Each call builds
     * and starts its own RequestQueue, stopped on the answer. URLEncoder turns spaces into '+', so
     * "Los X" and "Y" give term=Los+X-Y.
     */
    private void AlbumArtParsing(String main_artist, String main_song) throws UnsupportedEncodingException {
        String album_artist = main_artist.trim();
        String album_song = main_song.trim();
        String apiUrl = "http://itunes.apple.com/search?media=music&limit=1&term=" + URLEncoder.encode(album_artist, "UTF-8") + "-" + URLEncoder.encode(album_song, "UTF-8");
        System.out.println("---apiUrl----" + apiUrl);
        Log.d("apiUrl", apiUrl);
        // A 1 MB disk cache in the app's cache directory. Every call creates a new cache object
        // over the same directory together with a new queue.
        Cache cache = new DiskBasedCache(getCacheDir(), 1024 * 1024);
        Network network = new BasicNetwork(new HurlStack());
        RequestQueue mRequestQueue = new RequestQueue(cache, network);
        mRequestQueue.start();
        StringRequest stringRequest = new StringRequest(apiUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The queue is stopped on both the success path and the error path, so the worker
                // threads of this one-request queue end once its request finishes.
                mRequestQueue.stop();

                System.out.println("----response album art 111----" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // resultCount is read as a string. With limit=1 only "1" and "0" are handled,
                    // and any other value leaves the artwork unchanged.
                    String resultCount = jsonObject.getString("resultCount");
                    if (resultCount.equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("results");
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                        String artworkUrl30 = jsonObject1.getString("artworkUrl30");
                        Log.e("RESULT artworkUrl30",""+artworkUrl30);
                        // Request a larger artwork size than the 30x30 thumbnail
                        artworkUrl30 = artworkUrl30.replace("30x30", "350x350");
                        Log.e("RESULT artworkUrl30",""+artworkUrl30);
                        // An empty artwork URL falls back to the app icon, sharp in the album view
                        // and blurred in the background.
                        if(artworkUrl30.equalsIgnoreCase("")){
                            Glide.with(MainActivity.this)
                                    .load(R.drawable.appicon)
                                    .into(Album_Image);
                            Glide.with(MainActivity.this)
                                    .load(R.drawable.appicon)
                                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                                    .into(BackGround);
                        }
                        else {
                            String album_image = artworkUrl30;
                            System.out.println("----arr_images inside---" + album_image);
                        if (album_image.isEmpty()) {
                            try {
                                Glide.with(MainActivity.this)
                                        .load(R.drawable.appicon)
                                        .into(Album_Image);
                                Glide.with(MainActivity.this)
                                        .load(R.drawable.appicon)
                                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                                        .into(BackGround);
                            } catch (OutOfMemoryError e) {
                                // An OutOfMemoryError from these image loads is printed and
                                // swallowed, so the response handler does not crash the screen.
                                System.out.println(e);
                            }
                        } else {

                            Constant.IMAGE_URL=album_image;
                            System.out.println("---album_image----" + album_image);
                            if (album_image==null) {
                                try {
                                    Glide.with(MainActivity.this)
                                            .load(R.drawable.appicon)
                                            .into(Album_Image);
                                    Glide.with(MainActivity.this)
                                            .load(R.drawable.appicon)
                                            .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                                            .into(BackGround);
                                } catch (OutOfMemoryError e) {
                                    System.out.println(e);
                                }
                            } else {
                                try {
                                    Glide.with(MainActivity.this)
                                            .load(album_image)
                                            .into(Album_Image);
                                    Glide.with(MainActivity.this)
                                            .load(album_image)
                                            .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                                            .into(BackGround);
                                    // After new artwork is loaded, and with its URL already stored
                                    // in Constant.IMAGE_URL, Notification_Service is restarted
                                    // with the play action so the notification is refreshed.
                                    Intent intent = new Intent(MainActivity.this, Notification_Service.class);
                                    intent.setAction(Constant.ACTION_PLAY_STICKING);
                                    startService(intent);
                                } catch (OutOfMemoryError e) {
                                    System.out.println(e);
                                }
                            }
                        }
                    }

                    }else if (resultCount.equalsIgnoreCase("0")) {
                        Glide.with(MainActivity.this)
                                .load(R.drawable.appicon)
                                .into(Album_Image);
                        Glide.with(MainActivity.this)
                                .load(R.drawable.appicon)
                                .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                                .into(BackGround);
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key only prints the exception, and the current
                    // artwork stays as it is.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mRequestQueue.stop();
            }
        });
        mRequestQueue.add(stringRequest);

    }


    /**
     * Toggles Constant.IS_PLAYING. Pausing calls pause on the service instance and refreshes the
     * notification. Resuming goes through SetList, which initializes the service again with the
     * saved URL, starts it, and attaches a new metadata listener.
     */
    private void HandlePlayPause() {

        if (Constant.IS_PLAYING) {
            Play_Pause.setImageResource(R.drawable.play_icon);
            Constant.IS_PLAYING = false;
            RadiophonyService.getInstance().pause();
            Intent intent = new Intent(getApplicationContext(), Notification_Service.class);
            intent.setAction(Constant.ACTION_PLAY_STICKING);
            startService(intent);
        } else {
            Play_Pause.setImageResource(R.drawable.pause_icon);
            Constant.IS_PLAYING = true;
            SetList(Constant.Song_URL);
        }
    }
    /**
     * Handles RECEIVER_NOTI_PLAYPAUSE broadcasts by toggling exactly as the on-screen button does;
     * as an inner class it reaches this activity's views and state.
     */
    class PlayPause_Receiver extends BroadcastReceiver {

        private PlayPause_Receiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            HandlePlayPause();
        }
    }

    /**
     * Handles RECEIVER_NOTI_CROSS by tearing everything down. It stops both services with
     * stopService, unregisters both receivers, cancels notification 1 and ends the process.
     */
    public class Cross_Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("----cross Event-----");
            // Asks the system to close open system dialogs, such as the notification shade, before
            // shutting down.
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            Intent intent1 = new Intent(getApplicationContext(), RadiophonyService.class);
            intent1.setAction(Constant.ACTION_DISABLE_STICKING);
            stopService(intent1);
            Intent intent2 = new Intent(getApplicationContext(), Notification_Service.class);
            intent2.setAction(Constant.ACTION_DISABLE_STICKING);
            stopService(intent2);
            unregisterReceiver(receiver_playpause);
            unregisterReceiver(receiver_cross);
            clearNotification();
            Process.killProcess(Process.myPid());
           System.exit(1);

        }

    }
}
