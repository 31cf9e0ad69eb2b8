package io.moreless.tide2.activity;

/** TEMPORARY shim for the home part: the real DailyNoteActivity belongs to another part. */
public class DailyNoteActivity extends BaseActivity {
}
