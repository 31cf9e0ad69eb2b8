package io.moreless.tide2.activity.stat;

import android.app.Activity;

/** TEMPORARY integration shim (part "menu", J19 not in yet): HomeMenuFragment and DiaryActivity only name the class. Removed when the real one compiles. */
public class DiaryDetailActivity extends Activity {
}
