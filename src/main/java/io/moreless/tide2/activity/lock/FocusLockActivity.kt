/*
 * FocusLockActivity binds to FocusTimerService between onStart and onStop and registers the same
 * AlarmListener with it. The listener and two EventBus events redraw the mode and time left. An
 * IDLE state, seen either on binding or through the listener, closes the screen. The last elapsed
 * value is cached so that a redraw caused by a mode or config change can show the time without
 * waiting for the next progress tick.
 */
package io.moreless.tide2.activity.lock

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.WindowManager
import android.widget.TextView
import io.moreless.tide.breath.PausableTimer
import io.moreless.tide.core.CountdownTimer
import io.moreless.tide.timer.AlarmListener
import io.moreless.tide.timer.TimerPresenter
import io.moreless.tide2.R
import io.moreless.tide2.activity.BaseActivity
import io.moreless.tide2.event.FocusConfigChangeEvent
import io.moreless.tide2.event.FocusSceneChangeEvent
import io.moreless.tide2.service.BaseBubbleService
import io.moreless.tide2.service.FocusTimerService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.TimeUnit

/**
 * Shown over the lock screen while a focus period runs (the screen lock setting): the mode, the
 * time left and the clock. Closes when the session ends or the user taps it away.
 */
class FocusLockActivity : BaseActivity() {
    /**
     * Non-null only between onServiceConnected and onStop or a disconnect; refresh and
     * showTimeLeft draw nothing while it is null.
     */
    private var service: FocusTimerService? = null

    private val listener = object : AlarmListener {
        override fun onProgress(now: Long, elapsed: Long) = showTimeLeft(elapsed)
        override fun onStatusChanged(state: CountdownTimer.State, oldState: CountdownTimer.State) {
            // IDLE means the focus session is over, so the screen closes; any other state only
            // redraws.
            if (state == CountdownTimer.State.IDLE) finish() else refresh()
        }
        override fun onModeChanged(mode: TimerPresenter.TimerMode, oldMode: TimerPresenter.TimerMode) = refresh()
        // Needs no handling here; the mode change itself is redrawn through onModeChanged.
        override fun onModeAdvanced(mode: TimerPresenter.TimerMode, save: Boolean, record: PausableTimer,
                                    isTimeout: Boolean, switched: Boolean) {
        }
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            // The service's binder is a BaseBubbleService LocalBinder, whose service is cast to
            // FocusTimerService.
            val bound = (binder as BaseBubbleService<*>.LocalBinder).service as FocusTimerService
            service = bound
            bound.addListener(listener)
            // When the session has already ended by the time the bind completes, the screen closes
            // at once.
            if (bound.state == CountdownTimer.State.IDLE) finish() else refresh()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            service = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 27 and later use setShowWhenLocked; older versions use the window flag.
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        }
        setContentView(R.layout.activity_focus_lock)
        // The unlock text only closes this screen; the session keeps running.
        findViewById<TextView>(R.id.focusLockUnlock)!!.setOnClickListener { finish() }
    }

    override fun onStart() {
        super.onStart()
        // Registering and binding here are undone in onStop, in the reverse order.
        EventBus.getDefault().register(this)
        bindService(Intent(this, FocusTimerService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    override fun onStop() {
        // The listener is removed before unbinding so the service no longer calls back into a
        // stopped screen.
        service?.removeListener(listener)
        service = null
        unbindService(connection)
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    @Subscribe
    fun onFocusSceneChangeEvent(event: FocusSceneChangeEvent) = refresh()

    @Subscribe
    fun onFocusConfigChangeEvent(event: FocusConfigChangeEvent) = refresh()

    /**
     * The last elapsed milliseconds reported by onProgress, kept so refresh can redraw the time.
     */
    private var elapsed = 0L

    private fun refresh() {
        // Before the service is bound, nothing is drawn.
        val service = service ?: return
        findViewById<TextView>(R.id.focusLockMode)!!.setText(
                if (service.mode == TimerPresenter.TimerMode.FOCUS) R.string.stat_title_focus else R.string.stat_title_focus_break)
        showTimeLeft(elapsed)
    }

    private fun showTimeLeft(elapsed: Long) {
        this.elapsed = elapsed
        val service = service ?: return
        // Time left is clamped at zero. For example, a duration of 1,500,000 ms with 1,000,000 ms
        // elapsed leaves 500,000 ms, shown as "08:20". Minutes are not capped at 60, so 90 minutes
        // shows as "90:00".
        val left = (service.request.duration - elapsed).coerceAtLeast(0L)
        findViewById<TextView>(R.id.focusLockTime)!!.text = String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(left), TimeUnit.MILLISECONDS.toSeconds(left) % 60)
    }
}
