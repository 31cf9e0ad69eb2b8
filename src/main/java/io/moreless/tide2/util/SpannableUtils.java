package io.moreless.tide2.util;

import android.text.SpannableStringBuilder;

import lI.lll.l.llII;

public final class SpannableUtils {
    public static final void appendSpan(SpannableStringBuilder $this$appendSpan, CharSequence text, Object what, int flags) {
        llII.l($this$appendSpan, "$receiver");
        llII.l(text, "text");
        llII.l(what, "what");
        // The span covers exactly the appended text, from the old length to the new end.
        int start = $this$appendSpan.length();
        $this$appendSpan.append(text);
        $this$appendSpan.setSpan(what, start, $this$appendSpan.length(), flags);
    }
}
