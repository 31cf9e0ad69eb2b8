/*
 * Posted to the UI thread to call dismiss() on an activity, which must implement
 * NavigationModule.DismissCallback or the cast throws.
 */
package io.moreless.tide2.react.module;

import android.app.Activity;

final class DismissContainerRunnable implements Runnable {

        final Activity activity;

        @Override // java.lang.Runnable
        public final void run() {
            ((NavigationModule.DismissCallback) activity).dismiss();
        }

        DismissContainerRunnable(Activity activity) {
            this.activity = activity;
        }
    }
