/*
 * Provides a single shared colour filter whose matrix removes all saturation; the matrix is built
 * in a static helper so it can be passed to the superclass constructor.
 */
package io.moreless.tide2.filter;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Draws in shades of grey: a colour matrix with saturation 0.
 */
public final class GrayscaleColorFilter extends ColorMatrixColorFilter {
    public static final GrayscaleColorFilter INSTANCE = new GrayscaleColorFilter();

    private GrayscaleColorFilter() {
        super(desaturated());
    }

    private static ColorMatrix desaturated() {
        ColorMatrix matrix = new ColorMatrix();
        // A saturation of 0 turns each colour into a luminance-weighted grey.
        matrix.setSaturation(0f);
        return matrix;
    }
}
