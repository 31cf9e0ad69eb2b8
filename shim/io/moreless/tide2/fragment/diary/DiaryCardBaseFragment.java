package io.moreless.tide2.fragment.diary;

import android.view.LayoutInflater;

import io.moreless.tide2.fragment.TideFragment;

/**
 * TEMPORARY shim (breath part): fragment/diary belongs to the menu part. Only what
 * ModeReportFragment calls: the scaled inflater (here the inflater as given).
 */
public abstract class DiaryCardBaseFragment extends TideFragment {
    public static final DiaryCardBaseCompanion companion = new DiaryCardBaseCompanion();

    public static final class DiaryCardBaseCompanion {
        public final LayoutInflater inflateScaled(LayoutInflater layoutInflater, boolean z) {
            return layoutInflater;
        }
    }
}
