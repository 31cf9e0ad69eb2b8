package io.moreless.tide2.fragment.focus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import io.moreless.tide.breath.PausableTimer
import io.moreless.tide.core.CountdownTimer
import io.moreless.tide.session.FocusRequest
import io.moreless.tide.timer.TimerPresenter
import io.moreless.tide2.R
import io.moreless.tide2.activity.FocusActivity
import io.moreless.tide2.bundle.AppPreferences
import io.moreless.tide2.bundle.TideBundleKt
import io.moreless.tide2.event.FocusConfigChangeEvent
import io.moreless.tide2.event.FocusSceneChangeEvent
import io.moreless.tide2.fragment.TideFragment
import io.moreless.tide2.init.DefaultPreferences
import io.moreless.tide2.service.FocusTimerService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.wellatra.kpreferences.set
import java.util.concurrent.TimeUnit

/**
 * The root of focus mode: the duration entries, the time left, and start / pause / resume / stop
 * (stop asks first). Follows the service through FocusActivity's listeners.
 */
class FocusTimerFragment : TideFragment() {

    private val focusActivity: FocusActivity?
        get() = activity as? FocusActivity

    private val service: FocusTimerService?
        get() = focusActivity?.service

    /** Minutes the user can pick, from R.array.values_focus_time. */
    val durationValues: IntArray
        get() = resources.getIntArray(R.array.values_focus_time)

    private val listener = object : FocusActivity.FocusTimerListener() {
        override fun onServiceBound(service: FocusTimerService) = refresh()
        override fun onStatusChanged(state: CountdownTimer.State, oldState: CountdownTimer.State) = refresh()
        override fun onModeChanged(mode: TimerPresenter.TimerMode, oldMode: TimerPresenter.TimerMode) = refresh()
        override fun onRequestStarted(request: FocusRequest, mode: TimerPresenter.TimerMode, isSilent: Boolean,
                                      startedSession: PausableTimer, currentStep: Int) = refresh()
        override fun onProgress(time: Long, total: Long) = showTimeLeft(total)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_focus_timer, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val entries = view.findViewById<LinearLayout>(R.id.focusDurationEntries)!!
        for (minutes in durationValues) {
            val entry = Button(view.context)
            entry.text = resources.getQuantityString(R.plurals.label_num_minutes, minutes, minutes)
            entry.setOnClickListener { setDuration(minutes) }
            entries.addView(entry)
        }
        view.findViewById<View>(R.id.focusStartButton)!!.setOnClickListener { focusActivity?.startFocus(false) }
        view.findViewById<View>(R.id.focusPauseButton)!!.setOnClickListener { togglePause() }
        view.findViewById<View>(R.id.focusStopButton)!!.setOnClickListener { StopFocusConfirmAction(false).showStopConfirm(this) }
        view.findViewById<View>(R.id.focusSettingsButton)!!.setOnClickListener { showSettingsPanel() }
        view.findViewById<View>(R.id.focusLauncherButton)!!.setOnClickListener { ImmersiveLauncherAction.showImmersiveLauncher(this) }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        focusActivity?.addFocusListener(listener)
        refresh()
    }

    override fun onStop() {
        focusActivity?.removeFocusListener(listener)
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /** Saves the focus length; the service reads it again from the preferences. */
    fun setDuration(minutes: Int) {
        val preferences = DefaultPreferences.INSTANCE.getInstance(requireContext())
        preferences[AppPreferences.FocusPreferences.INSTANCE.focusDurationMins] = minutes
        refresh()
    }

    /**
     * Opens the settings panel over the timer (its more-settings row opens FocusSettingsFragment2,
     * its today row the report of the day's daily picture).
     */
    private fun showSettingsPanel() {
        val panel = FocusSettingsFragment()
        panel.arguments = Bundle().apply { focusActivity?.dailyPic?.let { TideBundleKt.setDailyPic(this, it) } }
        panel.show(childFragmentManager, "focus_settings_panel")
    }

    private fun togglePause() {
        val service = service ?: return
        when (service.state) {
            CountdownTimer.State.RUNNING -> service.pauseTimer()
            CountdownTimer.State.PAUSED -> service.resumeTimer()
            else -> return
        }
    }

    @Subscribe
    fun onFocusSceneChangeEvent(event: FocusSceneChangeEvent) = refresh()

    @Subscribe
    fun onFocusConfigChangeEvent(event: FocusConfigChangeEvent) = refresh()

    private fun refresh() {
        val view = view ?: return
        val service = service ?: return
        val state = service.state
        view.findViewById<TextView>(R.id.focusModeText)!!.setText(when (service.mode) {
            TimerPresenter.TimerMode.FOCUS -> R.string.stat_title_focus
            else -> R.string.stat_title_focus_break
        })
        val idle = state == CountdownTimer.State.IDLE
        if (idle) elapsed = 0L
        view.findViewById<View>(R.id.focusDurationEntries)!!.visibility = if (idle) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.focusStartButton)!!.visibility = if (idle) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.focusStopButton)!!.visibility = if (idle) View.GONE else View.VISIBLE
        val pause = view.findViewById<TextView>(R.id.focusPauseButton)!!
        pause.visibility = if (idle) View.GONE else View.VISIBLE
        // The allowed apps are at hand only while an immersive session runs.
        view.findViewById<View>(R.id.focusLauncherButton)!!.visibility =
                if (!idle && service.settings.isImmersiveMode) View.VISIBLE else View.GONE
        pause.setText(if (state == CountdownTimer.State.PAUSED) R.string.action_focus_resume else R.string.action_focus_pause)
        showTimeLeft(elapsed)
    }

    /** Elapsed time of the running period, as the last progress tick told it. */
    private var elapsed = 0L

    /** Shows the time left of the running period, or the length of the next one while idle. */
    private fun showTimeLeft(elapsed: Long) {
        this.elapsed = elapsed
        val view = view ?: return
        val service = service ?: return
        val settings = service.settings
        val total = if (service.state != CountdownTimer.State.IDLE) service.request.duration else when (service.mode) {
            TimerPresenter.TimerMode.FOCUS -> settings.duration
            TimerPresenter.TimerMode.SHORT_BREAK -> settings.shortBreakDuration
            TimerPresenter.TimerMode.LONG_BREAK -> settings.longBreakDuration
        }
        val left = (total - elapsed).coerceAtLeast(0L)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(left)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(left) % 60
        view.findViewById<TextView>(R.id.focusTimeText)!!.text = String.format("%02d:%02d", minutes, seconds)
    }
}
