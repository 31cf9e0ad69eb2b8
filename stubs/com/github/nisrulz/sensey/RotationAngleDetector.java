// Stand-in for Sensey's RotationAngleDetector (see Sensey): reads the rotation vector sensor and
// tells its listener, on each reading, the device's angles in degrees about its X axis (pitch), its
// Y axis (roll) and its Z axis (azimuth), as SensorManager.getOrientation gives them.
package com.github.nisrulz.sensey;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class RotationAngleDetector implements SensorEventListener {
    public interface RotationAngleListener {
        void onRotation(float angleInAxisX, float angleInAxisY, float angleInAxisZ);
    }

    private final RotationAngleListener listener;
    private final float[] rotationMatrix = new float[9];
    private final float[] orientation = new float[3];

    RotationAngleDetector(RotationAngleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        SensorManager.getOrientation(rotationMatrix, orientation);
        listener.onRotation((float) Math.toDegrees(orientation[1]), (float) Math.toDegrees(orientation[2]),
                (float) Math.toDegrees(orientation[0]));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
