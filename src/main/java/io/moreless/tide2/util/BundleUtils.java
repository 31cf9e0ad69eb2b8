/*
 * Stores a string under a key in a Bundle; the key must be non-null but the value may be null.
 */
package io.moreless.tide2.util;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

public final class BundleUtils {
    public static final void putStringValue(Bundle $this$putStringValue, String key, String value) {
        Intrinsics.checkParameterIsNotNull($this$putStringValue, "$receiver");
        Intrinsics.checkParameterIsNotNull(key, "key");
        $this$putStringValue.putString(key, value);
    }
}
