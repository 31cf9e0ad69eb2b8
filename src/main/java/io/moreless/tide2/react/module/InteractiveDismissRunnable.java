/*
 * Posted to the UI thread to pass the captured enabled flag to setInteractiveDismissEnabled on an
 * activity, which must implement NavigationModule.DismissCallback or the cast throws
 * ClassCastException.
 */
package io.moreless.tide2.react.module;

import android.app.Activity;

final class InteractiveDismissRunnable implements Runnable {

        final Activity activity;
        final boolean enabled;

        @Override // java.lang.Runnable
        public final void run() {
            ((NavigationModule.DismissCallback) activity).setInteractiveDismissEnabled(enabled);
        }

        InteractiveDismissRunnable(Activity activity, boolean z) {
            this.activity = activity;
            this.enabled = z;
        }
    }
