/*
 * A screen built on BaseReactActivity that takes its title from getScreenTitle and shows an up
 * arrow in the action bar that acts like the back button.
 */
package io.moreless.tide2.activity.stat;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import io.moreless.tide2.activity.BaseReactActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AnalysisActivity extends BaseReactActivity {
    @Override
    protected String getScreenTitle() {
        return "Analysis";
    }

    // Activity

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getSupportActionBar returns null when the theme has no action bar, so the up arrow is
        // only enabled when one exists.
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");

        // The up arrow sends android.R.id.home; returning true after onBackPressed marks the item
        // handled, and other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
