package io.moreless.tide2.activity.account;

import io.moreless.tide2.activity.BaseActivity;

// TEMPORARY shim (sleepB): the membership screen is the pay helper's.
public class MemberActivity extends BaseActivity {
}
