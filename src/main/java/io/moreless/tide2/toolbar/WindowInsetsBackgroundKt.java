/*
 * On API levels below 23, gives a WindowInsetsSpace whose window inset is 1 either the translucent
 * scrim color or no background color. On newer levels, or for any other inset, the view is left
 * untouched.
 */
package io.moreless.tide2.toolbar;

import android.os.Build;

import io.moreless.tide2.R;
import io.moreless.tide2.view.constraint.WindowInsetsSpace;

import kotlin.jvm.internal.Intrinsics;

public final class WindowInsetsBackgroundKt {
    public static final void applyBackground(WindowInsetsSpace receiver, boolean translucent) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");

        if (Build.VERSION.SDK_INT >= 23) {
            return;
        }

        if (receiver.getWindowInset() != 1) {
            return;
        }

        if (translucent) {
            receiver.setBackgroundResource(R.color.bg_translucent_decor_scrim);
        } else {
            // Color 0 is fully transparent ARGB, so the scrim is replaced by nothing visible.
            receiver.setBackgroundColor(0);
        }
    }
}
