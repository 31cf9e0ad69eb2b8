/*
 * Posted to the UI thread so that onBackPressed runs on the activity just as it does for a
 * hardware back press.
 */
package io.moreless.tide2.react.module;

import android.app.Activity;

final class HardwareBackRunnable implements Runnable {

        final Activity activity;

        @Override // java.lang.Runnable
        public final void run() {
            activity.onBackPressed();
        }

        HardwareBackRunnable(Activity activity) {
            this.activity = activity;
        }
    }
