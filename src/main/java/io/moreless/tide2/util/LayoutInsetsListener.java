package io.moreless.tide2.util;

import android.support.v4.view.lIIIl;
import android.support.v4.view.llllI;
import android.view.View;

/**
 * Stateless, so one shared instance serves every decor view.
 */
final class LayoutInsetsListener implements lIIIl {
    public static final LayoutInsetsListener INSTANCE = new LayoutInsetsListener();

    public final llllI onApplyInsets(View v, llllI insets) {
        return insets.lIl();
    }

    @Override
    public llllI I(View v, llllI insets) {
        return onApplyInsets(v, insets);
    }
}
