/*
 * Looks up a color state list's color for a state set, falling back to its default color when no
 * state matches.
 */
package io.moreless.tide2.util;

import android.content.res.ColorStateList;

public final class ColorStateListKt {
    public static int getColorOrDefault(ColorStateList colorStateList, int[] states) {
        return colorStateList.getColorForState(states, colorStateList.getDefaultColor());
    }
}
