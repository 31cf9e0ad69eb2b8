package io.moreless.tide2.activity;

/** TEMPORARY shim for the home part: the real SleepActivity belongs to another part. */
public class SleepActivity extends BaseActivity {
}
