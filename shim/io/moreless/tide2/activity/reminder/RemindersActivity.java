package io.moreless.tide2.activity.reminder;

import android.app.Activity;

/** TEMPORARY integration shim (part "pay"/reminders): the reminders list. Removed when all parts merge. */
public class RemindersActivity extends Activity {
}
