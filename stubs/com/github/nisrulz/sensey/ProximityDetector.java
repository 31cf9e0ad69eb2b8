// Stand-in for Sensey's ProximityDetector (see Sensey): reads the proximity sensor and tells its
// listener when something comes near (a distance below the sensor's maximum range) or goes far
// again; the first reading is always told.
package com.github.nisrulz.sensey;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public final class ProximityDetector implements SensorEventListener {
    public interface ProximityListener {
        void onNear();

        void onFar();
    }

    private final float maximumRange;
    private final ProximityListener listener;
    private Boolean near;

    ProximityDetector(float maximumRange, ProximityListener listener) {
        this.maximumRange = maximumRange;
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean isNear = event.values[0] < maximumRange;
        if (near != null && near == isNear) {
            return;
        }
        near = isNear;
        if (isNear) {
            listener.onNear();
        } else {
            listener.onFar();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
