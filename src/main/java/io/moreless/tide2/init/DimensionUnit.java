/*
 * Converts dimension strings such as "16dp" into pixels: the companion matches the text against a
 * shared pattern, picks the constant whose suffix list holds the unit, and that constant hands its
 * TypedValue unit code to TypedValue.applyDimension with the caller's DisplayMetrics.
 */
package io.moreless.tide2.init;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.NoSuchElementException;

public enum DimensionUnit {
    DIP(new String[]{"dp", "dip"}, TypedValue.COMPLEX_UNIT_DIP),
    SP(new String[]{"sp"}, TypedValue.COMPLEX_UNIT_SP),
    PX(new String[]{"px"}, TypedValue.COMPLEX_UNIT_PX),
    IN(new String[]{"in"}, TypedValue.COMPLEX_UNIT_IN),
    MM(new String[]{"mm"}, TypedValue.COMPLEX_UNIT_MM);

    public static final Companion Companion = new Companion(null);
    /**
     * Accepted spellings for the unit; DIP takes both "dp" and "dip", the others one each.
     */
    private final String[] suffixes;
    private final int unit;

    public final String[] getSuffixes() {
        return this.suffixes;
    }

    /**
     * Scaling comes from the given metrics, e.g. 2 dp at density 3.0 gives 6 px, while PX returns
     * the number unchanged.
     */
    public final float toPixels(float f, DisplayMetrics displayMetrics) {
        Intrinsics.checkParameterIsNotNull(displayMetrics, "dm");
        return TypedValue.applyDimension(this.unit, f, displayMetrics);
    }

    DimensionUnit(String[] strArr, int i) {
        Intrinsics.checkParameterIsNotNull(strArr, "suffixes");
        this.suffixes = strArr;
        this.unit = i;
    }

    // Number followed by a two or three letter unit suffix
    private static kotlin.text.Regex dimensionRegex = new kotlin.text.Regex("([\\d.]+)([a-z]{2,3})");

    public static final kotlin.text.Regex getDimensionRegex() {
        return dimensionRegex;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Scans constants in declaration order and returns the first listing the suffix; matching
         * is exact, so "DP" or "pt" throws NoSuchElementException.
         */
        public final DimensionUnit fromSuffix(String suffix) {
            Intrinsics.checkParameterIsNotNull(suffix, "suffix");
            for (DimensionUnit dimensionUnit : values()) {
                if (kotlin.collections.ArraysKt.contains(dimensionUnit.getSuffixes(), suffix)) {
                    return dimensionUnit;
                }
            }
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }

        public final float parseToPixels(String str, DisplayMetrics displayMetrics) {
            Intrinsics.checkParameterIsNotNull(str, "str");
            Intrinsics.checkParameterIsNotNull(displayMetrics, "dm");
            // The whole string must match, so "16 dp" or "16DP" gives no match and a
            // NullPointerException follows.
            kotlin.text.MatchResult match = DimensionUnit.getDimensionRegex().matchEntire(str);
            if (match == null) {
                Intrinsics.throwNpe();
            }
            List<String> groups = match.getGroupValues();
            // Group 1 is the number and group 2 the suffix, e.g. "1.5sp" gives 1.5 and "sp";
            // "1.2.3dp" passes the pattern but parseFloat throws NumberFormatException.
            float parseFloat = Float.parseFloat(groups.get(1));
            return DimensionUnit.Companion.fromSuffix(groups.get(2)).toPixels(parseFloat, displayMetrics);
        }
    }
}
