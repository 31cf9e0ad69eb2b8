/*
 * A stateless singleton insets listener that consumes the stable insets and returns what remains.
 * WindowKt.enableEdgeToEdge installs it on the decor view after setting the flags that lay content
 * out behind the system bars.
 */
package io.moreless.tide2.util;

import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

final class LayoutInsetsListener implements OnApplyWindowInsetsListener {
    public static final LayoutInsetsListener INSTANCE = new LayoutInsetsListener();

    public final WindowInsetsCompat onApplyInsets(View v, WindowInsetsCompat insets) {
        return insets.consumeStableInsets();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        return onApplyInsets(v, insets);
    }
}
