package io.moreless.tide2.activity;

/** TEMPORARY shim for the home part: the real BreathActivity belongs to another part. */
public class BreathActivity extends BaseActivity {
}
