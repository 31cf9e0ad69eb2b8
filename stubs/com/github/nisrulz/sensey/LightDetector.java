// Stand-in for Sensey's LightDetector (see Sensey): reads the light sensor and tells its listener
// when the surroundings turn dark (below 3 lux) or light again; the first reading is always told.
package com.github.nisrulz.sensey;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public final class LightDetector implements SensorEventListener {
    public interface LightListener {
        void onDark();

        void onLight();
    }

    private static final float DARK_BELOW_LUX = 3f;

    private final LightListener listener;
    private Boolean dark;

    LightDetector(LightListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean isDark = event.values[0] < DARK_BELOW_LUX;
        if (dark != null && dark == isDark) {
            return;
        }
        dark = isDark;
        if (isDark) {
            listener.onDark();
        } else {
            listener.onLight();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
