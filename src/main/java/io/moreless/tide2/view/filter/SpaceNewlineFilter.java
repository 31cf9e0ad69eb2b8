/*
 * Drops an input chunk that is exactly one space or one newline; any other chunk, such as a paste
 * containing spaces, is kept because filter returns null.
 */
package io.moreless.tide2.view.filter;

import android.text.InputFilter;
import android.text.Spanned;

import kotlin.jvm.internal.Intrinsics;

public final class SpaceNewlineFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (Intrinsics.areEqual(source, " ")) {
            return "";
        }
        if (Intrinsics.areEqual(source, "\n")) {
            return "";
        }
        return null;
    }
}
