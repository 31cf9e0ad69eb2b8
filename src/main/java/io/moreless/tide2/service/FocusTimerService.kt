package io.moreless.tide2.service

import android.app.PendingIntent
import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import io.moreless.tide2.activity.lock.FocusLockActivity
import io.moreless.tide2.bundle.AppPreferences
import org.wellatra.kpreferences.get
import android.content.SharedPreferences
import android.hardware.SensorManager
import android.util.SparseIntArray
import com.squareup.seismic.ShakeDetector
import android.os.CountDownTimer
import android.provider.Settings
import android.view.LayoutInflater
import android.widget.TextView
import com.renretor.bubbles.BubbleLayout
import com.renretor.bubbles.BubblesManager
import android.util.Log
import io.moreless.tide.breath.PausableTimer
import io.moreless.tide.core.CountdownTimer
import io.moreless.tide.session.FocusConfig
import io.moreless.tide.session.FocusRequest
import io.moreless.tide.timer.AlarmListener
import io.moreless.tide.timer.TimerPresenter
import io.moreless.tide2.R
import io.moreless.tide2.activity.FocusActivity
import io.moreless.tide2.database.TideDatabase
import io.moreless.tide2.database.dao.SceneRepository
import io.moreless.tide2.model.FocusRecord
import io.moreless.tide2.model.Scene
import io.moreless.tide2.model.SessionLog
import io.moreless.tide2.event.FocusConfigChangeEvent
import io.moreless.tide2.event.FocusSceneChangeEvent
import io.moreless.tide2.event.FocusStateChangeEvent
import io.moreless.tide2.event.SceneDownloadEvent
import io.moreless.tide2.event.SceneFlagEvent
import io.moreless.tide2.init.DefaultPreferences
import io.moreless.tide2.init.PlaybackController
import io.moreless.tide2.playback.SessionRecordKt
import io.moreless.tide2.playback.SettingsLoaderKt
import io.moreless.tide2.util.notificationBuilder
import io.moreless.tide2.util.WeakReferenceDelegate
import io.moreless.tide2.view.Toaster
import nl.komponents.kovenant.task
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

class FocusTimerService : BaseBubbleService<FocusTimerService>() {

    private val presenter = TimerPresenter(mainHandler)
    private lateinit var playback: PlaybackController

    val state: CountdownTimer.State
        get() = presenter.timerState

    val mode: TimerPresenter.TimerMode
        get() = presenter.mode

    val settings: FocusConfig
        get() = presenter.settings

    /** The request of the running (or last) period; a focus request when none has started yet. */
    val request: FocusRequest
        get() = presenter.currentRequest ?: presenter.requestFor(mode)

    /** Whether the next period starts on its own (the automatic focus or break setting). */
    val isAutoStart: Boolean
        get() = if (mode == TimerPresenter.TimerMode.FOCUS) settings.isAutomaticFocus
                else settings.isBreakEnabled && settings.isAutomaticBreak

    private val serviceListener = object : AlarmListener {
        override fun onStatusChanged(state: CountdownTimer.State, oldState: CountdownTimer.State) {
            EventBus.getDefault().post(FocusStateChangeEvent(state, oldState))
            setSessionRunning(state != CountdownTimer.State.IDLE)
            if (state == CountdownTimer.State.RUNNING && oldState == CountdownTimer.State.IDLE) {
                sessionLog = if (mode == TimerPresenter.TimerMode.FOCUS) SessionLog(SparseIntArray(), ArrayList()) else null
            }
            if (state == CountdownTimer.State.RUNNING) playScene() else playback.stopPlayback(false)
            if (state == CountdownTimer.State.RUNNING) shakeDetector.start(getSystemService(Context.SENSOR_SERVICE) as SensorManager)
            else {
                shakeDetector.stop()
                sessionLog?.scenes?.lastOrNull()?.end = System.currentTimeMillis()
            }
            updateNotification()
            loadFocusSummary()
        }

        override fun onModeChanged(mode: TimerPresenter.TimerMode, oldMode: TimerPresenter.TimerMode) {
            EventBus.getDefault().post(FocusSceneChangeEvent(currentSceneId()))
            updateNotification()
        }

        override fun onModeAdvanced(mode: TimerPresenter.TimerMode, save: Boolean, record: PausableTimer,
                                    isTimeout: Boolean, switched: Boolean) {
            // Only a focus period is recorded; breaks are not.
            if (mode == TimerPresenter.TimerMode.FOCUS) saveRecord(record)
        }
    }

    override fun onCreate() {
        super.onCreate()
        playback = PlaybackController(this, mainHandler)
        SettingsLoaderKt.loadSettings(settings, DefaultPreferences.INSTANCE.getInstance(this))
        presenter.addListener(serviceListener)
        bubbles.bind()
        registerReceiver(screenOffReceiver, IntentFilter(Intent.ACTION_SCREEN_OFF))
        // Progress ticks once a second while a period runs.
        presenter.setInterval(1L, TimeUnit.SECONDS)
        DefaultPreferences.INSTANCE.getInstance(this).registerOnSharedPreferenceChangeListener(preferenceListener)
    }

    override fun onDestroy() {
        DefaultPreferences.INSTANCE.getInstance(this).unregisterOnSharedPreferenceChangeListener(preferenceListener)
        unregisterReceiver(screenOffReceiver)
        presenter.removeListener(serviceListener)
        presenter.cancel()
        leaveTimer.finish(false)
        shakeDetector.stop()
        playback.stopPlayback(true)
        bubble?.let { bubbles.onBubbleReleased(it) }
        bubbles.unbind()
        stopForeground(true)
        super.onDestroy()
    }

    /** With the screen lock setting on, a running period shows FocusLockActivity when the screen goes off. */
    private val screenOffReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val preferences = DefaultPreferences.INSTANCE.getInstance(context)
            if (state == CountdownTimer.State.RUNNING && preferences[AppPreferences.FocusPreferences.INSTANCE.screenLock]) {
                startActivity(Intent(context, FocusLockActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }

    fun addListener(listener: AlarmListener) = presenter.addListener(listener)

    fun removeListener(listener: AlarmListener) = presenter.removeListener(listener)

    /** Starts a period of the current mode. */
    fun startSession(fromUser: Boolean) {
        startTimer(fromUser)
    }

    /** Ends the running period, if any; with isReset the cycle starts again from focus. */
    fun endSession(isReset: Boolean) {
        if (state != CountdownTimer.State.IDLE) presenter.cancel()
        if (isReset) presenter.reset()
    }

    fun startTimer(fromUser: Boolean) {
        presenter.start(presenter.requestFor(mode))
    }

    fun stopTimer() {
        presenter.cancel()
    }

    fun pauseTimer() {
        presenter.isTicking()
    }

    fun resumeTimer() {
        presenter.isTimerActive()
    }

    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> reloadSettings() }

    /** Updates the settings (read again from the preferences) and tells the screens. */
    fun reloadSettings() {
        val c = settings
        val oldConfig = c.copy(c.duration, c.isBreakEnabled, c.shortBreakDuration, c.longBreakDuration,
                c.longBreakInterval, c.isAutomaticBreak, c.isAutomaticFocus, c.automaticFocusInterval,
                c.isSoundEnabled, c.soundSceneId, c.soundVolume, c.isMixWithMusic, c.isWakeLock,
                c.isImmersiveMode, c.isNotifyOnSilent, c.isVibrationEnabled, c.isKeepInBackground, c.isFlipToFocus)
        SettingsLoaderKt.loadSettings(settings, DefaultPreferences.INSTANCE.getInstance(this))
        if (oldConfig != settings) EventBus.getDefault().post(FocusConfigChangeEvent(settings, oldConfig))
    }

    /** Volume of the scene sound, 0..1. */
    fun setVolume(volume: Float) {
        playback.exoPlayer.volume = volume
    }

    /** True while an immersive focus period runs: leaving the app then counts down to giving up. */
    val isActive: Boolean
        get() = mode == TimerPresenter.TimerMode.FOCUS && state == CountdownTimer.State.RUNNING &&
                settings.isImmersiveMode

    private val leaveTimer = FocusCountDownTimer(TimeUnit.SECONDS.toMillis(10), 500L)

    override fun onClientLeaveHint() {
        super.onClientLeaveHint()
        if (isActive) leaveTimer.scheduleHide()
    }

    override fun onClientResumed() {
        super.onClientResumed()
        leaveTimer.finish(false)
        setBubbleText("", false)
    }

    /** The user stayed away through the whole countdown: the focus period is given up. */
    fun finishFocus() {
        leaveTimer.finish(true)
        setBubbleText("", false)
        stopTimer()
    }

    fun onImmersiveLeave() {
        updateNotification()
    }

    fun onTimerStateChanged() {
        updateNotification()
    }

    override fun onBubbleChanged() {
        updateNotification()
        showBubble()
    }

    private val bubbles by lazy { BubblesManager.Provider(this).manager }
    private var bubble: BubbleLayout? = null

    /**
     * While the leave countdown runs, its seconds float over other apps in a bubble (with the
     * overlay permission); a tap on it brings focus back.
     */
    private fun showBubble() {
        val shown = bubble
        if (isBubbleVisible && Settings.canDrawOverlays(this)) {
            val view = shown ?: (LayoutInflater.from(this).inflate(R.layout.layout_focus_bubble, null) as BubbleLayout).also {
                it.setOnBubbleClickListener {
                    startActivity(Intent(this, FocusActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
                bubble = it
                bubbles.onBubbleMoved(it, 0, resources.displayMetrics.heightPixels / 3)
            }
            view.findViewById<TextView>(R.id.focusBubbleText)!!.text = bubbleText
        } else if (shown != null) {
            bubbles.onBubbleReleased(shown)
            bubble = null
        }
    }

    fun onUserActivity() {
        getToast()?.hide()
    }

    override fun onSoundDemoPlaybackStateEvent(event: SceneFlagEvent) {
        // A sound demo takes the speaker: the scene stops while it plays and comes back after.
        if (event.flag) playback.stopPlayback(false)
        else if (state == CountdownTimer.State.RUNNING) playScene()
    }

    override fun onSceneDownloadEvent(event: SceneDownloadEvent) {
        if (event.id == currentSceneId() && state == CountdownTimer.State.RUNNING) playScene()
    }

    /** The scene of the current mode: the focus scene, or the break scene during breaks. */
    fun currentSceneId(): String? =
        if (mode == TimerPresenter.TimerMode.FOCUS) settings.soundSceneId else breakSceneName

    private fun playScene() {
        if (!settings.isSoundEnabled) return
        val sceneId = currentSceneId() ?: return
        val focus = mode == TimerPresenter.TimerMode.FOCUS
        val now = System.currentTimeMillis()
        sessionLog?.scenes?.takeIf { it.lastOrNull()?.id != sceneId }?.add(FocusRecord.UsedScene(sceneId, now, now))
        task {
            // The focus scene is named by id; a break plays a random scene of the "break" type.
            TideDatabase.getInstance(this).userDao.let { if (focus) it.getScene(sceneId) else it.findScene(sceneId) }
        } success { scene ->
            if (scene != null && state == CountdownTimer.State.RUNNING) playback.playScene(scene, true)
        } fail {
            Log.w("Tide", it)
        }
    }

    /** The running focus period's log: the phone's movements (shakes per minute) and the scenes played. */
    private var sessionLog: SessionLog? = null

    private val shakeDetector = ShakeDetector(ShakeDetector.Listener {
        val movements = sessionLog?.movements ?: return@Listener
        val minute = TimeUnit.MILLISECONDS.toMinutes(presenter.currentRecord?.elapsedAt(System.currentTimeMillis()) ?: 0L).toInt()
        movements.put(minute, movements.get(minute) + 1)
    })

    private fun saveRecord(record: PausableTimer) {
        val focusRecord = SessionRecordKt.buildRecord(record, settings, sessionLog)
        sessionLog = null
        val dao = TideDatabase.getInstance(this).timerDao
        task { dao.insert(focusRecord) } fail { Log.w("Tide", it) }
    }

    private fun updateNotification() {
        if (state == CountdownTimer.State.IDLE) {
            stopForeground(true)
            return
        }
        val intent = Intent(this, FocusActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val title = getString(if (mode == TimerPresenter.TimerMode.FOCUS) R.string.stat_title_focus else R.string.stat_title_focus_break)
        val notification = notificationBuilder(this, channelId)
                .setSmallIcon(R.drawable.ic_stat_tide)
                .setContentTitle(title)
                .setContentText(if (isBubbleVisible) bubbleText else focusSummary)
                .setContentIntent(pendingIntent)
                .setOngoing(state == CountdownTimer.State.RUNNING)
                .build()
        startForeground(NOTIFICATION_ID, notification)
    }

    companion object {
        private const val NOTIFICATION_ID = 2
        val channelId = "focus"
        /** The scene type that plays during breaks. */
        val breakSceneName = "break"
    }

    /** The scene store; its current scene is the one this focus plays. */
    fun sceneRepository(): SceneRepository = TideDatabase.getInstance(this).userDao

    private val SceneRepository.currentScene: Scene?
        get() = settings.soundSceneId?.let { getScene(it) }

    /** Shows the summary as the notification's text while a period runs. */
    fun showFocusSummary(summary: String) {
        focusSummary = summary
        updateNotification()
    }

    private var focusSummary: String? = null

    fun loadFocusSummary() {
        // Held weakly so the background task does not keep the service alive
        val weakService: FocusTimerService? by WeakReferenceDelegate(this)
        task {
            // If the service has been collected, the task fails here and only the warning is
            // logged.
            val service = weakService ?: throw InterruptedException()
            createFocusSummary(service, service.sceneRepository().currentScene)
        } success { summary ->
            weakService?.showFocusSummary(summary)
        } fail {
            Log.w("Tide", it)
        }
    }

    /** Whether the app in front (the last used, by usage stats) is one of immersive mode's allowed apps. */
    private fun isAllowedAppInFront(): Boolean {
        val now = System.currentTimeMillis()
        val stats = (getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager)
                .queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - TimeUnit.DAYS.toMillis(1), now).orEmpty()
        val front = sortByLastUsed(stats).firstOrNull() ?: return false
        return front.packageName in DefaultPreferences.INSTANCE.getInstance(this)[AppPreferences.FocusPreferences.INSTANCE.immersiveAllowedApps]
    }

    // Most recently used first
    fun sortByLastUsed(stats: List<UsageStats>): List<UsageStats> =
        stats.sortedByDescending { it.lastTimeUsed }

    inner class FocusCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Runs 2 s after scheduleHide: shows the leave toast, clears the bubble and restarts this
         * countdown.
         */
        private val hideTask = Runnable {
            // An allowed app in front is no leave: it is checked again until the user comes back.
            if (isActive && isAllowedAppInFront()) return@Runnable scheduleHide()
            Toaster.manager.makeToast(
                this@FocusTimerService,
                Toaster.Item(
                    R.drawable.ic_focus_leave,
                    getString(R.string.stat_title_focus_immersive_leave),
                    getString(R.string.stat_message_focus_immersive_leave)
                ),
                null
            ).also {
                it.show()
                setToast(it)
            }
            onImmersiveLeave()
            setBubbleText("", false)
            start()
            isRunning = true
        }

        // The service is notified whenever the running state changes
        var isRunning = false
            private set(value) {
                field = value
                onTimerStateChanged()
            }

        fun scheduleHide() {
            isRunning = false
            cancel()
            // Removing first keeps a single pending hide, so repeated calls only push the hide
            // back.
            mainHandler.removeCallbacks(hideTask)
            mainHandler.postDelayed(hideTask, 2000L)
        }

        fun finish(toast: Boolean) {
            isRunning = false
            // Dropping the pending hide stops it from restarting the timer after finishing.
            mainHandler.removeCallbacks(hideTask)
            cancel()
            if (toast) {
                getToast()?.hide()
                setStatus(11)
            }
        }

        override fun onFinish() {
            if (!isActive) return
            finishFocus()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Adds 1 so 2500 ms shows 3 and the last second shows 1, not 0; 9 s or more shows 10.
            setBubbleText((TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1L)
                .coerceIn(0L, 10L).toString())
        }

    }

}

/** The mode, the scene's name and the period's length in minutes, as the notification shows them. */
fun createFocusSummary(service: FocusTimerService, scene: Scene?): String {
    val title = service.getString(if (service.mode == TimerPresenter.TimerMode.FOCUS) R.string.stat_title_focus
                                  else R.string.stat_title_focus_break)
    val name = scene?.name?.resolveLabel(service) ?: ""
    return service.getString(R.string.label_focus_summary, title, name,
            TimeUnit.MILLISECONDS.toMinutes(service.request.duration).toInt())
}
