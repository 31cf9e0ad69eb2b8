package io.moreless.tide2.activity.account;

import android.app.Activity;

/** TEMPORARY integration shim (part "pay"): the member page. Removed when all parts merge. */
public class MemberActivity extends Activity {
}
