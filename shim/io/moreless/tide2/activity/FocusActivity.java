package io.moreless.tide2.activity;

/** TEMPORARY shim for the home part: the real FocusActivity belongs to another part. */
public class FocusActivity extends BaseActivity {
}
