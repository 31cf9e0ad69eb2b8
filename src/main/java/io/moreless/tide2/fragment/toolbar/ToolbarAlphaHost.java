/*
 * Contract for screens whose toolbar can fade; the helper applies an alpha value directly to the
 * host's toolbar.
 */
package io.moreless.tide2.fragment.toolbar;

import android.support.v7.widget.Toolbar;

public interface ToolbarAlphaHost {

    final class ToolbarAlphaHelper {

        /**
         * getToolbar must return a toolbar here, or the call throws NullPointerException.
         */
        public static void setToolbarAlpha(ToolbarAlphaHost host, float alpha) {
            host.getToolbar().setAlpha(alpha);
        }
    }

    void setToolbarAlpha(float alpha);

    Toolbar getToolbar();
}
