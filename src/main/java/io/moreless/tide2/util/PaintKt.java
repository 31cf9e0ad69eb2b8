/*
 * Sets a paint's letter spacing on Lollipop and later, and does nothing on older versions.
 */
package io.moreless.tide2.util;

import android.graphics.Paint;
import android.os.Build;

public final class PaintKt {
    public static void setLetterSpacing(Paint paint, float letterSpacing) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LetterSpacingHelper.INSTANCE.setLetterSpacing(paint, letterSpacing);
        }
    }
}
