/*
 * A stateless singleton insets listener that consumes the stable insets and returns what remains.
 * WindowKt.enableEdgeToEdgeLegacy installs it on the decor view after setting translucent bar
 * flags.
 */
package io.moreless.tide2.util;

import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

final class StatusInsetsListener implements OnApplyWindowInsetsListener {
    public static final StatusInsetsListener INSTANCE = new StatusInsetsListener();

    public final WindowInsetsCompat onApplyInsets(View v, WindowInsetsCompat insets) {
        return insets.consumeStableInsets();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        return onApplyInsets(v, insets);
    }
}
