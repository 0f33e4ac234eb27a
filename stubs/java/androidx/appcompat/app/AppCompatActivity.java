package androidx.appcompat.app;

import android.app.Activity;

/** Stand-in for AppCompat's activity (served from Google's repository only, not here). */
public class AppCompatActivity extends Activity {
}
