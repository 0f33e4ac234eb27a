package com.peldeno.lasupersoloma;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher. Saves the station settings shipped in res/values/settings.xml under "check", where
 * MainActivity reads them, then opens the player.
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSharedPreferences("check", MODE_PRIVATE).edit()
                .putString("streamurl", getString(R.string.streamurl))
                .putString("fanpageurl", getString(R.string.fanpageurl))
                .putString("facebookid", getString(R.string.facebookid))
                .apply();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
