package io.moreless.tide2.activity.stat;

import android.app.Activity;

/** TEMPORARY integration shim (part "menu", J19 not in yet): DiaryActivity only names the class; it extends the missing BaseReactActivity. Removed when the real one compiles. */
public class AnalysisActivity extends Activity {
}
