package io.moreless.tide2.activity.account;

import io.moreless.tide2.activity.BaseActivity;

/** TEMPORARY shim for the home part: the real MemberActivity belongs to the pay part. */
public class MemberActivity extends BaseActivity {
}
