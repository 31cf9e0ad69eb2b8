package io.moreless.tide2.activity;

/** TEMPORARY shim for the home part: the real HomeMenuActivity belongs to another part. */
public class HomeMenuActivity extends BaseActivity {
}
