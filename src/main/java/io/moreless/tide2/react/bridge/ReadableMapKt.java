/*
 * Readers for React Native ReadableMap arguments that tolerate missing keys. Each checks hasKey
 * first and calls the typed getter only when the key exists; otherwise it returns null or the
 * caller's default.
 */
package io.moreless.tide2.react.bridge;

import com.facebook.react.bridge.ReadableMap;

import kotlin.jvm.internal.Intrinsics;

public final class ReadableMapKt {
    public static final ReadableMap getMapOrNull(ReadableMap $receiver, String key) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(key, "name");
        // A missing key yields null, and the map's getter is never called for an absent key.
        return $receiver.hasKey(key) ? $receiver.getMap(key) : null;
    }

    public static final boolean getBooleanOrDefault(ReadableMap $receiver, String key, boolean defaultValue) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(key, "name");
        return $receiver.hasKey(key) ? $receiver.getBoolean(key) : defaultValue;
    }

    public static final String getStringOrNull(ReadableMap $receiver, String key) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(key, "name");
        return $receiver.hasKey(key) ? $receiver.getString(key) : null;
    }

    public static final int getIntOrDefault(ReadableMap $receiver, String key, int defaultValue) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(key, "name");
        // For example, reading "count" with default 5 returns 5 from {} and 2 from {count: 2}.
        return $receiver.hasKey(key) ? $receiver.getInt(key) : defaultValue;
    }

    public static final double getDoubleOrDefault(ReadableMap $receiver, String key, double defaultValue) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(key, "name");
        return $receiver.hasKey(key) ? $receiver.getDouble(key) : defaultValue;
    }
}
