package io.moreless.tide2.util;

import android.support.v4.view.lIIIl;
import android.support.v4.view.llllI;
import android.view.View;

/**
 * Same body as LayoutInsetsListener, used by the legacy edge-to-edge path.
 */
final class StatusInsetsListener implements lIIIl {
    public static final StatusInsetsListener INSTANCE = new StatusInsetsListener();

    public final llllI onApplyInsets(View v, llllI insets) {
        return insets.lIl();
    }

    @Override
    public llllI I(View v, llllI insets) {
        return onApplyInsets(v, insets);
    }
}
