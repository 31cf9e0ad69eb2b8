/*
 * Compares a color with white while ignoring its alpha: alpha is forced to 255 before the
 * comparison with Color.WHITE.
 */
package io.moreless.tide2.init;

import android.graphics.Color;

public final class OpacityUtil {
    
    public static final OpacityUtil INSTANCE = new OpacityUtil();
    
    private OpacityUtil() {
    }
    
    public static final boolean isOpaque(int color) {
        return android.support.v4.graphics.ColorUtils.setAlphaComponent(color, 255) == Color.WHITE;
    }
}
