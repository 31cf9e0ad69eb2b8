/*
 * Snackbar action that, on each tap, reads the weakly held context through the delegate using the
 * stored property with a null receiver. If the context is still alive, it opens the battery
 * optimization settings and marks the request; if it has been collected, the tap does nothing.
 */
package io.moreless.tide2.fragment.dialog;

import android.content.Context;
import android.view.View;

import io.moreless.tide2.init.BatteryOptimization;
import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.reflect.KProperty;

final class SnackbarClickListener implements View.OnClickListener {
    final WeakReferenceDelegate weakContext;
    final KProperty property;
    final BatteryOptimization batteryOptimization;

    @Override
    public void onClick(View view) {
        handleClick(view);
    }

    public final void handleClick(View it) {
        Context context = (Context) weakContext.getValue(null, property);
        if (context != null) {
            batteryOptimization.openSettings(context);
            batteryOptimization.markRequested();
            return;
        }
    }

    SnackbarClickListener(WeakReferenceDelegate weakReferenceDelegate, KProperty property, BatteryOptimization batteryOptimization) {
        this.weakContext = weakReferenceDelegate;
        this.property = property;
        this.batteryOptimization = batteryOptimization;
    }
}
