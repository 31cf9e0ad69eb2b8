/*
 * Maps each SessionMode ordinal to a small case number so switches can branch on plain ints;
 * unlisted modes keep Java's default 0.
 */
package io.moreless.tide2.activity;

import io.moreless.tide2.model.SessionMode;

/** Ordinal lookup tables for switches over {@link SessionMode}. */
public final class ModeSwitchMap {
    public static final int[] MODE_MAPPING = new int[SessionMode.values().length];
    public static final int[] SLEEP_NAP_MAPPING;

    static {
        MODE_MAPPING[SessionMode.SLEEP.ordinal()] = 1;
        MODE_MAPPING[SessionMode.FOCUS.ordinal()] = 2;
        MODE_MAPPING[SessionMode.NAP.ordinal()] = 3;
        MODE_MAPPING[SessionMode.BREATH.ordinal()] = 4;
        // Sized by all modes so any ordinal indexes it safely; only SLEEP (1) and NAP (2) are
        // nonzero here.
        SLEEP_NAP_MAPPING = new int[SessionMode.values().length];
        SLEEP_NAP_MAPPING[SessionMode.SLEEP.ordinal()] = 1;
        SLEEP_NAP_MAPPING[SessionMode.NAP.ordinal()] = 2;
    }
}
