package io.moreless.tide2.util;

import android.os.Bundle;

import lI.lll.l.llII;

public final class BundleUtils {
    /**
     * Stores the value under the key. A null value is passed on to putString unchanged.
     */
    public static final void putStringValue(Bundle $this$putStringValue, String key, String value) {
        llII.l($this$putStringValue, "$receiver");
        llII.l(key, "key");
        $this$putStringValue.putString(key, value);
    }
}
