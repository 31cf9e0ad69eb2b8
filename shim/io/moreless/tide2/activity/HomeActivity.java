package io.moreless.tide2.activity;

import android.app.Activity;

/** TEMPORARY shim (pay part): the real HomeActivity is another part's; reminders only name its class. */
public class HomeActivity extends Activity {
}
