/*
 * Detects whether the phone lies face down so the focus timer can react. start registers three
 * sensor listeners with the shared Sensey manager and, if flip-to-focus is on, takes a proximity
 * wake lock. Each listener keeps its own active flag, and dispatchState combines the flags into
 * the boolean sent to callback. stop releases the wake lock and unregisters those same listener
 * objects. The companion functions turn the flip state into start, resume or pause calls on
 * FocusTimerService.
 */
package io.moreless.tide2.init

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.os.PowerManager
import com.github.nisrulz.sensey.LightDetector
import com.github.nisrulz.sensey.ProximityDetector
import com.github.nisrulz.sensey.RotationAngleDetector
import io.moreless.tide.core.CountdownTimer
import io.moreless.tide.timer.TimerPresenter
import io.moreless.tide2.bundle.AppPreferences
import io.moreless.tide2.service.FocusTimerService
import org.wellatra.kpreferences.get

/**
 * Flip timer to focus
 */
class FlipController(
        private val context: Context,
        private val callback: (isFlipped: Boolean) -> Unit
) {

    /**
     * Non-null only between a start that acquired it and the next stop.
     */
    private var wakeLock : PowerManager.WakeLock? = null
    
    private val flipListener = FlipListener(context)
    private val proximityListener = ProximityListener(context)
    private val lightListener = LightListener(context)

    /**
     * Acquired with no timeout, so it stays held until stop releases it.
     */
    @SuppressLint("WakelockTimeout")
    fun start() {
        val sensey = SenseyManager.INSTANCE.getInstance(context)
        sensey.startRotationAngleDetection(flipListener)
        sensey.startProximityDetection(proximityListener)
        sensey.startLightDetection(lightListener)

        val pref = DefaultPreferences.INSTANCE.getInstance(context)
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager

        // The proximity wake lock blanks the screen while the proximity sensor reports near. It is
        // created only on Lollipop and later, and only when the flip-to-focus preference is on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && pref[AppPreferences.FocusPreferences.INSTANCE.flipToFocus]) {
            val wl = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                "tide:focus.flip")
            if (!wl.isHeld) wl.acquire()
            wakeLock = wl
        }
    }

    fun stop() {
        // Checks isHeld first, because releasing a lock that is not held would throw.
        wakeLock?.takeIf { it.isHeld }?.release()
        wakeLock = null

        val sensey = SenseyManager.INSTANCE.getInstance(context)
        sensey.stopRotationAngleDetection(flipListener)
        sensey.stopProximityDetection(proximityListener)
        sensey.stopLightDetection(lightListener)
    }

    private fun dispatchState() {
        // The result is flipped AND (dark OR near). For example, flipped with light present but
        // the sensor covered gives true. A device with no light sensor counts as dark, so flip
        // plus either reading is enough.
        callback(flipListener.isConditionMet && (lightListener.isConditionMet || proximityListener.isConditionMet))
    }

    private abstract inner class SensorListener(context: Context, sensorType: Int) {

        // A missing sensor never blocks the condition
        private val hasSensor = (context.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
                .getDefaultSensor(sensorType) != null

        private var active = false

        val isConditionMet: Boolean
            get() = !hasSensor || active

        protected var isActive: Boolean
            get() = active
            set(value) {
                active = value
            }
    }

    private inner class LightListener(context: Context) : SensorListener(context, Sensor.TYPE_LIGHT),
            LightDetector.LightListener {
        override fun onLight() {
            isActive = false
            dispatchState()
        }

        /**
         * Dark means the condition holds. Unlike the flip listener, this one dispatches on every
         * event, even if nothing changed.
         */
        override fun onDark() {
            isActive = true
            dispatchState()
        }
    }

    private inner class ProximityListener(context: Context) : SensorListener(context, Sensor.TYPE_PROXIMITY),
            ProximityDetector.ProximityListener {
        /**
         * Near (the sensor covered, as face down) sets the condition and far clears it.
         */
        override fun onFar() {
            isActive = false
            dispatchState()
        }

        override fun onNear() {
            isActive = true
            dispatchState()
        }
    }

    private inner class FlipListener(context: Context) : SensorListener(context, Sensor.TYPE_ROTATION_VECTOR),
            RotationAngleDetector.RotationAngleListener {
        override fun onRotation(x: Float, y: Float, z: Float) {
            // Only y matters. For example, -85 counts as flipped and -75 does not.
            val isFlipped = y < -80
            val wasFlipped = isActive
            isActive = isFlipped
            // Dispatches only when the flip state changes, so a stream of rotation updates does
            // not flood callback.
            if (isFlipped != wasFlipped) {
                dispatchState()
            }
        }
    }

    companion object {

        /**
         * Acts only when flip-to-focus is enabled and the timer is in FOCUS mode. An idle timer is
         * started, a paused one resumes, and any other state is left alone.
         */
        fun resumeFocus(service: FocusTimerService) {
            if (!service.settings.isFlipToFocus) return
            if (service.mode != TimerPresenter.TimerMode.FOCUS) return
            when (service.state) {
                CountdownTimer.State.IDLE -> service.startTimer(true)
                CountdownTimer.State.PAUSED -> service.resumeTimer()
                else -> {}
            }
        }

        /**
         * Pauses only a RUNNING focus timer, so calling it while idle or already paused does
         * nothing.
         */
        fun pauseFocus(service: FocusTimerService) {
            if (!service.settings.isFlipToFocus) return
            if (service.mode != TimerPresenter.TimerMode.FOCUS) return
            if (service.state == CountdownTimer.State.RUNNING) {
                service.pauseTimer()
            }
        }
    }
}
