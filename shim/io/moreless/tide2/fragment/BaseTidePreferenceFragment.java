package io.moreless.tide2.fragment;

import android.support.v7.preference.PreferenceFragmentCompat;

/**
 * TEMPORARY shim (sleep part): the real BaseTidePreferenceFragment is being brought in by the menu
 * part. Sleep's duration screens only extend it as a PreferenceFragmentCompat.
 */
public abstract class BaseTidePreferenceFragment extends PreferenceFragmentCompat {
}
