// Stand-in for Sensey's RotationAngleDetector (see Sensey): reads the rotation vector sensor and
// tells its listener, on each reading, the angles in degrees in the order SensorManager.getOrientation
// gives them (azimuth, pitch, roll), taken as the library does with the device's Y axis remapped onto
// its Z axis: pitch is -90 lying face down and 90 face up.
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
    private final float[] remapped = new float[9];
    private final float[] orientation = new float[3];

    RotationAngleDetector(RotationAngleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, remapped);
        SensorManager.getOrientation(remapped, orientation);
        listener.onRotation((float) Math.toDegrees(orientation[0]), (float) Math.toDegrees(orientation[1]),
                (float) Math.toDegrees(orientation[2]));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
