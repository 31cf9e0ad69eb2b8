/*
 * Builds the Sensey instance for SenseyManager: invoke fetches Sensey's singleton, initialises it
 * with the given Application at SensorManager.SENSOR_DELAY_NORMAL, and returns it.
 */
package io.moreless.tide2.init;

import android.app.Application;
import android.hardware.SensorManager;

import com.github.nisrulz.sensey.Sensey;

final class SenseyFactory extends kotlin.jvm.internal.Lambda<Sensey> implements kotlin.jvm.functions.Function1<Application, Sensey> {
    public static final SenseyFactory INSTANCE;

    static {
        INSTANCE = new SenseyFactory();
    }

    @Override
    public final Sensey invoke(Application it) {
        var sensey = Sensey.getInstance();
        sensey.init(it, SensorManager.SENSOR_DELAY_NORMAL);
        return sensey;
    }

    SenseyFactory() {
        super(1);
    }
}
