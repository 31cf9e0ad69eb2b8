// Stand-in for the Sensey sensor library (com.github.nisrulz:sensey, not served here). One shared
// instance, set up with a context and a sampling period; each start*Detection registers a detector
// for that listener with the SensorManager (nothing is reported when the device lacks the sensor),
// and the matching stop*Detection unregisters it.
package com.github.nisrulz.sensey;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.HashMap;
import java.util.Map;

public final class Sensey {
    private static final Sensey INSTANCE = new Sensey();

    private final Map<Object, SensorEventListener> detectors = new HashMap<>();
    private SensorManager sensorManager;
    private int samplingPeriod = SensorManager.SENSOR_DELAY_NORMAL;

    private Sensey() {
    }

    public static Sensey getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, int samplingPeriod) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.samplingPeriod = samplingPeriod;
    }

    public void startLightDetection(LightDetector.LightListener listener) {
        start(listener, new LightDetector(listener), Sensor.TYPE_LIGHT);
    }

    public void stopLightDetection(LightDetector.LightListener listener) {
        stop(listener);
    }

    public void startProximityDetection(ProximityDetector.ProximityListener listener) {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        start(listener, new ProximityDetector(sensor != null ? sensor.getMaximumRange() : 0f, listener),
                Sensor.TYPE_PROXIMITY);
    }

    public void stopProximityDetection(ProximityDetector.ProximityListener listener) {
        stop(listener);
    }

    public void startRotationAngleDetection(RotationAngleDetector.RotationAngleListener listener) {
        start(listener, new RotationAngleDetector(listener), Sensor.TYPE_ROTATION_VECTOR);
    }

    public void stopRotationAngleDetection(RotationAngleDetector.RotationAngleListener listener) {
        stop(listener);
    }

    private synchronized void start(Object listener, SensorEventListener detector, int sensorType) {
        Sensor sensor = sensorManager.getDefaultSensor(sensorType);
        if (sensor == null || detectors.containsKey(listener)) {
            return;
        }
        detectors.put(listener, detector);
        sensorManager.registerListener(detector, sensor, samplingPeriod);
    }

    private synchronized void stop(Object listener) {
        SensorEventListener detector = detectors.remove(listener);
        if (detector != null) {
            sensorManager.unregisterListener(detector);
        }
    }
}
