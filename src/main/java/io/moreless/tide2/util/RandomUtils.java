package io.moreless.tide2.util;

import kotlin.jvm.internal.Intrinsics;

/**
 * Random helpers.
 */
public final class RandomUtils {
    /**
     * Random pick a element from the array.
     */
    public static final <T> T randomElement( T [] array) {
        Intrinsics.checkParameterIsNotNull(array, "$receiver");
        // Math.random is below 1, so the index stays below length. An empty array throws.
        return array[(int)(Math.random() * array.length)];
    }

}
