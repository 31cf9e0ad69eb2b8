package io.moreless.tide2.activity;

import android.app.Activity;

/** TEMPORARY shim (pay part): the real BreathActivity is another part's; reminders only name its class. */
public class BreathActivity extends Activity {
}
