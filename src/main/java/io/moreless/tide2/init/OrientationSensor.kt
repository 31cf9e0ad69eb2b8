/*
 * Turns rotation-vector sensor readings into azimuth, pitch and roll for one listener, with axes
 * remapped by the activity's display rotation. start registers this object with the sensor
 * manager; stop unregisters it and clears the listener. Readings are dropped while accuracy is
 * unreliable. The display rotation is read only in start, so call updateDisplayRotation after the
 * screen turns.
 */
package io.moreless.tide2.init

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.Surface

class OrientationSensor(private val activity: Activity) : SensorEventListener {
    private val sensorManager: SensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val rotationSensor: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)

    private var listener: OrientationListener? = null

    /**
     * Starts as unreliable, so nothing is dispatched until the sensor reports a better accuracy.
     */
    private var accuracy = SensorManager.SENSOR_STATUS_UNRELIABLE

    private var displayRotation: Int = 0

    fun start(listener: OrientationListener): Boolean {
        // Starting again with the same listener does nothing and returns false; a different
        // listener replaces the old one. Without a rotation sensor, the listener is still stored
        // but false is returned.
        if (this.listener === listener) return false
        this.listener = listener
        if (rotationSensor == null) return false
        updateDisplayRotation()
        sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_GAME)
        return true
    }

    fun stop() {
        sensorManager.unregisterListener(this)
        listener = null
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        if (this.accuracy != accuracy) {
            this.accuracy = accuracy
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (listener == null) return
        if (accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) return
        // Events from any other sensor are ignored.
        when (event.sensor) {
            rotationSensor -> {
                dispatchOrientation(event.values)
            }
        }
    }

    fun updateDisplayRotation() {
        displayRotation = activity.windowManager.defaultDisplay.rotation
    }

    private fun dispatchOrientation(values: FloatArray) {
        val matrix = FloatArray(9)
        SensorManager.getRotationMatrixFromVector(matrix, values)
        val orientation = FloatArray(3)
        val axisX: Int
        val axisY: Int
        // The axis pair follows the display rotation so the angles stay relative to the screen.
        // ROTATION_0 and any unlisted value keep X and Z.
        when (displayRotation) {
            Surface.ROTATION_90 -> {
                axisX = SensorManager.AXIS_Z
                axisY = SensorManager.AXIS_MINUS_X
            }
            Surface.ROTATION_270 -> {
                axisX = SensorManager.AXIS_MINUS_Z
                axisY = SensorManager.AXIS_X
            }
            Surface.ROTATION_180 -> {
                axisX = SensorManager.AXIS_MINUS_X
                axisY = SensorManager.AXIS_MINUS_Z
            }
            else -> {
                axisX = SensorManager.AXIS_X
                axisY = SensorManager.AXIS_Z
            }
        }
        val remapped = FloatArray(9)
        SensorManager.remapCoordinateSystem(matrix, axisX, axisY, remapped)
        SensorManager.getOrientation(remapped, orientation)
        // Radians to approximate degrees, with the sign flipped
        listener?.onOrientationChanged(orientation[0] * -57,
                orientation[1] * -57,
                orientation[2] * -57)
    }

    interface OrientationListener {
        fun onOrientationChanged(azimuth: Float, pitch: Float, roll: Float)
    }

    companion object {

        private val sampleDelayUs = 16000
    }

}
