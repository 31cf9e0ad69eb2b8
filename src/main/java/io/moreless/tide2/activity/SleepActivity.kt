/*
 * Hosts the sleep screen: a time-of-day gradient with a black shade layer over it, a sleep
 * fragment in the container, and a binding to SleepTimerService. Service events come in through
 * one ListenerDispatcher, which passes them on to registered SleepStateListeners and then changes
 * the window and the shade. Sleep requests and snoozes fade the shade in, while wake, idle and a
 * stored record fade it out. After each shade animation ends, FadeRunnable takes over and lowers
 * the shade alpha step by step as the request runs. The shade alpha is saved and restored with the
 * instance state.
 */
package io.moreless.tide2.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.graphics.drawable.DrawableCompat
import android.view.View
import android.view.WindowManager
import io.moreless.tide.timer.AlarmStateListener
import io.moreless.tide.session.SleepConfig
import io.moreless.tide.session.SleepPhase
import io.moreless.tide.session.SleepRequest
import io.moreless.tide.session.SleepTimerRecord
import io.moreless.tide2.R
import io.moreless.tide2.animation3.AnimatorExtKt
import io.moreless.tide2.bundle.AppPreferences
import io.moreless.tide2.bundle.TideBundleKt
import io.moreless.tide2.fragment.TideFragment
import io.moreless.tide2.fragment.sleep.ShowSleepReport
import io.moreless.tide2.fragment.sleep.SleepFragment
import io.moreless.tide2.drawable.LayerStackDrawable
import io.moreless.tide2.drawable.GradientBackgroundDrawable
import io.moreless.tide2.model.SleepRecord
import io.moreless.tide2.model.time.TimeOfDay
import io.moreless.tide2.react.module.NavigationModule
import io.moreless.tide2.service.SleepTimerService
import io.moreless.tide2.playback.ClockTimeKt
import io.moreless.tide2.playback.SleepPreferencesKt
import io.moreless.tide2.util.AnimatorCallbacks
import io.moreless.tide2.util.DrawableProperties
import io.moreless.tide2.util.WindowFlags
import io.moreless.tide2.util.addSystemUiFlags
import io.moreless.tide2.util.assertMainThread
import io.moreless.tide2.util.removeSystemUiFlags
import io.moreless.tide2.util.dayFraction
import org.wellatra.kpreferences.get
import java.util.Calendar
import java.util.concurrent.TimeUnit

class SleepActivity : ServiceActivity<SleepTimerService>(), NavigationModule.DismissCallback {

    /**
     * Base for screen parts that want the service's phase and alarm callbacks together with bind
     * and unbind callbacks. The activity registers it through addStateListener.
     */
    abstract class SleepStateListener : AlarmStateListener, ServiceActivity.ServiceCallbacks<SleepTimerService> {
        // Listeners receive the stored sleep record through onSleepRecorded instead.
        final override fun onRecordChanged(record: SleepTimerRecord, oldState: SleepPhase) {
        }

        /**
         * Receives the service's stored SleepRecord after the timer record changes; it is called
         * only when the service has one. The default does nothing.
         */
        open fun onSleepRecorded(record: SleepRecord, oldState: SleepPhase) {
        }
    }

    override fun getServiceClass(): Class<SleepTimerService> {
        return SleepTimerService::class.java
    }

    var overlayVisible: Boolean = false

    /**
     * Whether the lock-screen guide was offered while this screen lives.
     */
    var lockScreenGuideShown: Boolean = false
    /**
     * Layer 0 is the gradient and layer 1 is the black shade (see createBackground). It is
     * assigned in onCreate, before any getLayer call can run.
     */
    private lateinit var overlayDrawable: LayerStackDrawable
    /**
     * Registered with the service on bind and removed on unbind. It also holds the screen's own
     * listeners.
     */
    private val serviceListener = ListenerDispatcher(this)
    private var pulseAnimator: Animator? = null
    /**
     * Shared by the shade fade-in and fade-out. FadeRunnable stays idle while this animator is
     * running.
     */
    private var shadeAnimator: Animator? = null
    private val fadeRunnable = FadeRunnable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overlayDrawable = createBackground()
        windowBackground.backgroundLayer.setDrawable(ColorDrawable(Color.WHITE))
        windowBackground.overlayLayer.setDrawable(overlayDrawable)
        // Adds the root fragment and runs the gradient pulse only on a fresh start; after
        // recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(containerId, Fragment.instantiate(this,
                    SleepFragment::class.java.name, intent.extras), "tide:fragment:sleepRoot").commit()
            startPulseAnimation()
        }
    }

    override fun onStart() {
        super.onStart()
        // Brings the gradient to the current time whenever the screen comes back, unless the pulse
        // is still playing.
        updateOverlayTime()
    }

    override fun onStop() {
        shadeAnimator?.cancel()
        super.onStop()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.action?.apply {
            // A start request closes any open report first. The flag value 1 pops the report entry
            // along with everything above it.
            if (this == "tide.intent.action.sleep.START") {
                if (supportFragmentManager.findFragmentByTag("tide.sleep.report") != null) {
                    supportFragmentManager.popBackStack("tide.sleep.report", 1)
                }
                val sleepType = preferences[AppPreferences.StatePreferences.INSTANCE.lastSelectedSleepMode]
                // A nap ends napDurationMins after now, so 20 minutes gives now + 1,200,000 ms.
                // Any other mode rings at the next occurrence of the stored alarm clock time.
                val alarmTime = when (sleepType) {
                    "nap" -> {
                        val duration = preferences[AppPreferences.TimePreferences.INSTANCE.napDurationMins]
                        System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(duration)
                    }
                    else -> {
                        val wakeOnTime = preferences[AppPreferences.TimePreferences.INSTANCE.alarmClock]
                        ClockTimeKt.nextAlarmCalendar(wakeOnTime, Calendar.getInstance()).timeInMillis
                    }
                }
                startService(SleepTimerService.createIntent(this@SleepActivity, this)
                        .putExtra("tide.sleep.alarmTime", alarmTime)
                        .putExtra("tide.sleep.sleepType", sleepType))
            } else if (SleepTimerService.isServiceAction(this)) {
                // Other service actions are forwarded to the service unchanged.
                startService(SleepTimerService.createIntent(this@SleepActivity, this))
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the shade alpha so a recreated screen does not flash from a fully clear shade.
        getLayer(1)?.apply {
            outState.putInt(STATE_SHADE_ALPHA, DrawableProperties.Alpha.getAlpha(this))
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        getLayer(1)?.apply {
            // -1 means no alpha was saved, so the shade keeps the value it was created with.
            val shadeAlpha = savedInstanceState.getInt(STATE_SHADE_ALPHA, -1)
            if (shadeAlpha >= 0) {
                DrawableProperties.Alpha.setAlpha(this, shadeAlpha)
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Window flags are applied again when focus returns, because the phase may have
            // changed while the screen was in the background.
            applyServiceState()
        }
    }

    override fun setInteractiveDismissEnabled(enabled: Boolean): Boolean {
        val fragment = currentFragment
        // Returns false when the current fragment does not handle dismissal.
        return fragment is NavigationModule.DismissCallback && fragment.setInteractiveDismissEnabled(enabled)
    }

    override fun dismiss(): Boolean {
        val fragment = currentFragment
        return fragment is NavigationModule.DismissCallback && fragment.dismiss()
    }

    override fun onServiceBound(service: SleepTimerService) {
        // The dispatcher is registered before the bound callback so that phase changes after
        // binding reach the listeners. The fade runner then starts the shade tracking, and the
        // window flags are set for the current phase.
        service.addStateListener(serviceListener)
        serviceListener.dispatchServiceBound(service)
        postFadeRunner()
        applyServiceState()
        // Launched by a quick start: the shown mode's session starts once the service is bound.
        if (launchedWithExtras && service.state == SleepPhase.IDLE) findViewById<View>(R.id.sleepBegin)?.performClick()
        // Cleared so a later rebind does not start a session again.
        launchedWithExtras = false
    }

    override fun onServiceDisconnected(service: SleepTimerService?) {
        serviceListener.dispatchServiceDisconnected(service)
    }

    override fun onServiceUnbound(service: SleepTimerService?) {
        service?.removeStateListener(serviceListener)
        // Listeners are told about the unbind only if they had received a bound callback.
        serviceListener.dispatchServiceUnbound(service)
    }

    /**
     * Shows the report of the stored record over the sleep screen (ShowSleepReport, run on the
     * fragment in the container); back returns to it.
     */
    fun showSleepReport(record: SleepRecord) {
        val current = currentFragment as? TideFragment ?: return
        ShowSleepReport(record).invoke(current)
    }

    fun addStateListener(listener: SleepStateListener) {
        serviceListener.addListener(listener)
        // A listener added while the service is already bound gets onServiceBound straight away.
        // Listeners that were already connected are skipped by the dispatcher.
        service?.apply {
            serviceListener.dispatchServiceBound(this)
        }
    }

    fun removeStateListener(listener: SleepStateListener) {
        serviceListener.removeListener(listener)
    }

    private fun startPulseAnimation() {
        pulseAnimator?.cancel()
        (getLayer(0) as? GradientBackgroundDrawable)?.apply {
            val calendar = Calendar.getInstance()
            val progress = calendar.dayFraction
            val from = progress - 0.125f
            this.progress = from
            pulseAnimator = ObjectAnimator.ofFloat(this, GradientBackgroundDrawable.ProgressProperty, from, progress)
                .apply {
                duration = TimeUnit.SECONDS.toMillis(4)
                addListener(AnimatorCallbacks(endAction = {
                    updateOverlayTime()
                }))
                start()
            }
        }
    }

    private fun updateOverlayTime() {
        // Skipped while the pulse runs so the animation does not jump. The pulse's end action
        // calls this again.
        if (pulseAnimator?.isRunning == true) return
        (getLayer(0) as GradientBackgroundDrawable).apply {
            val calendar = Calendar.getInstance()
            progress = calendar.dayFraction
        }
    }

    private fun applyServiceState() {
        // Nothing happens when no service is bound or it has no state.
        service?.state?.apply {
            // Sleeping phases dim the system bars. WAKE and ALARM show the screen over the lock
            // screen. Only ALARM turns the screen on and keeps it on.
            if (this in sleepStates) {
                window.decorView.addSystemUiFlags(View.SYSTEM_UI_FLAG_LOW_PROFILE)
            } else {
                window.decorView.removeSystemUiFlags(View.SYSTEM_UI_FLAG_LOW_PROFILE)
            }
            val wake = this in wakeStates
            val alarm = this == SleepPhase.ALARM
            WindowFlags.INSTANCE.showWhenLocked(this@SleepActivity, wake)
            WindowFlags.INSTANCE.turnScreenOn(this@SleepActivity, alarm)
            if (alarm) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }

    private fun postFadeRunner() {
        findViewById<View>(containerId)?.apply {
            // Posted on the container view, so the runnable runs on the main thread after any
            // pending layout.
            post(fadeRunnable)
        }
    }

    /**
     * relax is true only after a record is stored; the fade then waits 500 ms. If the shade is
     * already clear, the fade runner is posted right away, and it clears the shade outside
     * sleeping phases.
     */
    private fun animateShadeOut(relax: Boolean) {
        shadeAnimator?.cancel()
        getLayer(1)?.apply {
            if (DrawableCompat.getAlpha(this) == 0) {
                postFadeRunner()
                return
            }
            shadeAnimator = ObjectAnimator.ofInt(this, DrawableProperties.Alpha, DrawableCompat.getAlpha(this), 0).apply {
                if (relax) {
                    startDelay = 500
                }
                duration = SHADE_FADE_OUT_MILLIS
                addListener(AnimatorCallbacks(endAction = {
                    postFadeRunner()
                }))
                start()
            }
        }
    }

    private fun animateShadeIn(delay: Boolean) {
        shadeAnimator?.cancel()
        // No current request means there is no shade level to fade to, so nothing starts.
        val request = service?.currentRequest ?: return
        getLayer(1)?.apply {
            shadeAnimator = ObjectAnimator.ofInt(this, DrawableProperties.Alpha, DrawableCompat.getAlpha(this), 244)
                .apply {
                if (delay) {
                    startDelay = SHADE_FADE_IN_DELAY_MILLIS
                }
                duration = SHADE_FADE_IN_MILLIS
                // The end alpha is worked out for the moment the fade finishes: the request start
                // plus the animator's total time (delay plus 3000 ms). setIntValues replaces the
                // 244 target and starts the fade from 0.
                val at = request.startTime
                val scale = AnimatorExtKt.totalDuration(this)
                val fadeInDuration = at + scale
                setIntValues(0, getShadeFadeInfo(request, fadeInDuration).alpha)
                // When the fade ends, FadeRunnable continues from the alpha it reached.
                addListener(AnimatorCallbacks(endAction = {
                    postFadeRunner()
                }, pauseAction = {
                    // Rewinds the animator to its first frame.
                    (it as ObjectAnimator).currentPlayTime = 0L
                }))
                start()
            }
        }
    }

    // Keeps the shade alpha in step with the current sleep request while sleeping.
    private inner class FadeRunnable : Runnable {
        override fun run() {
            findViewById<View>(containerId)?.apply {
                // Backs off while a shade animation runs. That animation's end action posts the
                // runnable again.
                if (shadeAnimator?.isRunning == true) return
                // Clears any pending copy so that repeated postFadeRunner calls leave only one
                // chain running.
                removeCallbacks(this@FadeRunnable)
                service?.apply {
                    val phase = state
                    val request = currentRequest
                    getLayer(1)?.apply {
                        // The alpha covers 81 steps (244 down to 163), so the runnable runs again
                        // about once per step. An 8-hour request gives 28,800,000 / 81 ≈ 355,555
                        // ms between runs.
                        if (phase in sleepStates && request != null) {
                            val info = getShadeFadeInfo(request)
                            val alpha = info.alpha
                            val delay = info.duration
                            setAlpha(alpha)
                            postDelayed(this@FadeRunnable, delay / 81)
                        } else {
                            // Outside sleeping phases, or with no request, the shade is cleared.
                            setAlpha(0)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null for an index the stack does not hold. Index 0 is the gradient and index 1 is
     * the shade.
     */
    private fun getLayer(index: Int): Drawable? {
        return overlayDrawable.getLayer(index)
    }

    private class ListenerDispatcher(private val activity: SleepActivity) : AlarmStateListener {
        /**
         * The value records whether each listener has had onServiceBound and not yet had an unbind
         * or disconnect, so these callbacks stay paired.
         */
        private val listeners = HashMap<SleepStateListener, ServiceActivity.ServiceCallbacks.ListenerState>()

        override fun onStateChanged2(state: SleepPhase, oldState: SleepPhase) {
            assertMainThread()
            // Each dispatch iterates over a copy, so a listener can add or remove listeners inside
            // its callback. Listeners are told before the activity changes its window.
            listeners.toMap().forEach { (listener, _) ->
                listener.onStateChanged2(state, oldState)
            }
            activity.applyServiceState()
        }

        override fun onRequest(request: SleepRequest) {
            assertMainThread()
            listeners.toMap().forEach { (listener, _) ->
                listener.onRequest(request)
            }
            activity.animateShadeIn(true)
        }

        override fun onWake(isAlarm: Boolean) {
            assertMainThread()
            listeners.toMap().forEach { (listener, _) ->
                listener.onWake(isAlarm)
            }
            activity.animateShadeOut(false)
        }

        override fun onIdle() {
            assertMainThread()
            listeners.toMap().forEach { (listener, _) ->
                listener.onIdle()
            }
            activity.animateShadeOut(false)
        }

        override fun onSnooze() {
            assertMainThread()
            listeners.toMap().forEach { (listener, _) ->
                listener.onSnooze()
            }
            activity.animateShadeIn(false)
        }

        override fun onRecordChanged(record: SleepTimerRecord, oldState: SleepPhase) {
            activity.service?.apply {
                // Nothing is dispatched when the service has no stored record yet.
                val latestRecord = sleepRecord ?: return
                assertMainThread()
                listeners.toMap().forEach { (listener, _) ->
                    listener.onSleepRecorded(latestRecord, oldState)
                }
                activity.animateShadeOut(true)
            }
        }

        fun addListener(listener: SleepStateListener) {
            // Adding the same listener again resets its state. It will then get onServiceBound
            // again on the next dispatch.
            listeners[listener] = ServiceActivity.ServiceCallbacks.ListenerState()
        }

        fun removeListener(listener: SleepStateListener) {
            listeners.remove(listener)
        }

        fun dispatchServiceBound(service: SleepTimerService) {
            assertMainThread()
            listeners.toMap().forEach { (listener, listenerState) ->
                if (!listenerState.connectCalled) {
                    listener.onServiceBound(service)
                }
                listenerState.connectCalled = true
            }
        }

        fun dispatchServiceUnbound(service: SleepTimerService?) {
            assertMainThread()
            listeners.toMap().forEach { (listener, listenerState) ->
                if (listenerState.connectCalled) {
                    listener.onServiceUnbound(service)
                }
                listenerState.connectCalled = false
            }
        }

        fun dispatchServiceDisconnected(service: SleepTimerService?) {
            assertMainThread()
            listeners.toMap().forEach { (listener, listenerState) ->
                if (listenerState.connectCalled) {
                    // Reported only to listeners that had been bound. All listeners are then
                    // marked as disconnected, so the next bind reaches them again.
                    listener.onServiceConnectionLost(service)
                }
                listenerState.connectCalled = false
            }
        }
    }

    companion object {
        private const val STATE_SHADE_ALPHA = "tide.sleep.shadeAlpha"
        private const val SHADE_FADE_IN_DELAY_MILLIS = 1000L
        private const val SHADE_FADE_IN_MILLIS = 3000L
        private const val SHADE_FADE_OUT_MILLIS = 1000L

        /**
         * sleepStates decide when the shade runs and the bars are dimmed. wakeStates decide when
         * the screen shows over the lock screen.
         */
        val sleepStates = arrayOf(SleepPhase.START, SleepPhase.SLEEP, SleepPhase.PREWAKE, SleepPhase.SNOOZE)
        val wakeStates = arrayOf(SleepPhase.WAKE, SleepPhase.ALARM)

        fun createBackground(): LayerStackDrawable {
            val gradient = GradientBackgroundDrawable(GradientDrawable.Orientation.TOP_BOTTOM)
            // The gradient is drawn at 204 of 255 over the white window background. It is a radial
            // gradient centered at the bottom middle, with a radius equal to the bounds height.
            gradient.setAlpha(204)
            gradient.setGradientType(GradientDrawable.RADIAL_GRADIENT)
            gradient.setGradientCenter(0.5f, 1.0f)
            gradient.radiusCalculator = object : GradientBackgroundDrawable.RadiusCalculator {
                override fun computeRadius(bounds: Rect): Float {
                    return bounds.height().toFloat()
                }
            }
            val calendar = Calendar.getInstance()
            gradient.progress = calendar.dayFraction
            val shade = ColorDrawable(Color.BLACK)
            // The shade starts clear; the service state or the restored instance state sets its
            // alpha.
            shade.setAlpha(0)
            return LayerStackDrawable(arrayOf<Drawable>(gradient, shade))
        }

        /**
         * Shade alpha goes from 244 at the start of the request down to 163 at its end.
         */
        fun getShadeFadeInfo(request: SleepRequest, now: Long = System.currentTimeMillis()): ShadeFadeInfo {
            val end = request.alarmTime
            val start = request.startTime
            val duration = end - start
            // The fraction is how much of the request is left, kept within 0 to 1. With a start at
            // 0, an alarm at 8 h and now at 2 h: 1 − 0.25 = 0.75, and 0.75 × 81 = 60.75, which
            // becomes 60, so the alpha is 223. The duration returned is the whole request length.
            val fraction = (1.0f - (now - start).toFloat() / duration).coerceIn(0.0f, 1.0f)
            return ShadeFadeInfo((fraction * 81).toInt() + 163, duration)
        }

        /**
         * Returns null when [config] has no alarm for [type].
         */
        fun getWakeUpTimeLabel(context: Context, config: SleepConfig, type: String, alarmTime: Long): String? {
            val now = System.currentTimeMillis()
            val time = TimeOfDay(Calendar.getInstance().apply { timeInMillis = alarmTime })
            // For a "sleep" session with the wake window on, the label shows a range while the
            // window has not begun. For example, an alarm at 7:00 with a 30-minute window, read at
            // 6:00, shows 6:30 to 7:00. At 6:45 it falls through to the single time.
            if (type == "sleep" && config.wakeEnabled) {
                val wakeWindow = SleepPreferencesKt.getReminderMillis(config)
                if (alarmTime - wakeWindow > now) {
                    return context.getString(R.string.label_wake_up_time,
                            context.getString(R.string.label_time_range,
                                    ClockTimeKt.formatClockTime(ClockTimeKt.offsetTime(time, -wakeWindow, TimeUnit.MILLISECONDS), context, true),
                                    ClockTimeKt.formatClockTime(time, context, true)))
                }
            }
            if (!config.isAlarmEnabledFor(type)) {
                return null
            }
            return context.getString(R.string.label_wake_up_time, ClockTimeKt.formatClockTime(time, context, true))
        }

        /**
         * alpha is the shade level from 0 to 255. duration is the request length in milliseconds,
         * which sets how often FadeRunnable runs.
         */
        data class ShadeFadeInfo(val alpha: Int, val duration: Long)
    }
}
