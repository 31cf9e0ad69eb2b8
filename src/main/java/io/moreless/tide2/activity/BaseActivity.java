package io.moreless.tide2.activity;
// SCRATCH SHIM (never committed)
public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity {
    protected final android.content.SharedPreferences getPreferences() { return android.preference.PreferenceManager.getDefaultSharedPreferences(this); }
}
