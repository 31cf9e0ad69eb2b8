package io.moreless.tide2.util;

import android.content.res.TypedArray;

/**
 * Reads array resources named by styled attributes.
 */
public final class TypedArrays {
    private TypedArrays() {
    }

    /**
     * The int array that the attribute at index names, or null when the attribute is not set.
     */
    public static int[] getIntArray2(TypedArray array, int index) {
        int id = array.getResourceId(index, 0);
        return id != 0 ? array.getResources().getIntArray(id) : null;
    }

    /**
     * The string array that the attribute at index names, or null when the attribute is not set.
     */
    public static String[] getStringArray2(TypedArray array, int index) {
        int id = array.getResourceId(index, 0);
        return id != 0 ? array.getResources().getStringArray(id) : null;
    }
}
