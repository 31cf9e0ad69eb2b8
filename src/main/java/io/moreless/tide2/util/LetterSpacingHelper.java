/*
 * Singleton that calls Paint.setLetterSpacing, which needs Lollipop; PaintKt calls it only after
 * checking the SDK version, as the annotation requires.
 */
package io.moreless.tide2.util;

import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.RequiresApi;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
final class LetterSpacingHelper {
    public static final LetterSpacingHelper INSTANCE = new LetterSpacingHelper();

    private LetterSpacingHelper() {}

    public final void setLetterSpacing(Paint paint, float letterSpacing) {
        paint.setLetterSpacing(letterSpacing);
    }
}
