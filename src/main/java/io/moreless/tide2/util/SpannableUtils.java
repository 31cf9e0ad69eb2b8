/*
 * Appends text to a SpannableStringBuilder and applies a span covering exactly the appended range.
 */
package io.moreless.tide2.util;

import android.text.SpannableStringBuilder;

import kotlin.jvm.internal.Intrinsics;

public final class SpannableUtils {
    public static final void appendSpan(SpannableStringBuilder $this$appendSpan, CharSequence text, Object what, int flags) {
        Intrinsics.checkParameterIsNotNull($this$appendSpan, "$receiver");
        Intrinsics.checkParameterIsNotNull(text, "text");
        Intrinsics.checkParameterIsNotNull(what, "what");
        // Length is taken before appending; with "ab" and text "cd" the span covers 2 to 4.
        int start = $this$appendSpan.length();
        $this$appendSpan.append(text);
        $this$appendSpan.setSpan(what, start, $this$appendSpan.length(), flags);
    }
}
