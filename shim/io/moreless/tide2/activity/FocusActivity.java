package io.moreless.tide2.activity;

import android.app.Activity;

/** TEMPORARY shim (pay part): the real FocusActivity is another part's; reminders only name its class. */
public class FocusActivity extends Activity {
}
