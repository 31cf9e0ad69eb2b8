/*
 * Index access and depth-first traversal over a preference hierarchy.
 */
package io.moreless.tide2.util;

import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PreferenceGroupKt {
    public static Preference getPreferenceAt(PreferenceGroup group, int index) {
        return group.getPreference(index);
    }

    public static void forEachPreference(PreferenceGroup group, Function1<? super Preference, Unit> action) {
        int count = group.getPreferenceCount();
        for (int i = 0; i < count; i++) {
            Preference p = group.getPreference(i);
            // Each group reaches action before its own children, so the walk is pre-order; the
            // count is read once, so action must not add or remove preferences in the group being
            // walked.
            action.invoke(p);
            if (p instanceof PreferenceGroup) {
                forEachPreference((PreferenceGroup) p, action);
            }
        }
    }
}
