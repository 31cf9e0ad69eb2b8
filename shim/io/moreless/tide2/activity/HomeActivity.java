package io.moreless.tide2.activity;

import android.app.Activity;

/** TEMPORARY integration shim (part "home"): the launcher screen. Removed when all parts merge. */
public class HomeActivity extends Activity {
}
