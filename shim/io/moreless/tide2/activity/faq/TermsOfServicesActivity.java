package io.moreless.tide2.activity.faq;

import android.app.Activity;
import android.content.Context;

/** SHIM (menu part owns the real one): only what the account part calls. */
public class TermsOfServicesActivity extends Activity {
    public static void start(Context context) {
    }
}
