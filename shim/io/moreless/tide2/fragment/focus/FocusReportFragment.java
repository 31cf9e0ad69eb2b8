package io.moreless.tide2.fragment.focus;

import io.moreless.tide2.fragment.TideFragment;

/**
 * TEMPORARY shim (focus part, step 1 only): the real focus report (src FocusReportFragment.java on
 * fragment/report/ModeReportFragment) is not in the build yet. FocusSettingsFragment names the class.
 */
public final class FocusReportFragment extends TideFragment {
}
