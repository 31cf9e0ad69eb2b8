/*
 * Drives a session by the clock. dueTime gives when the current phase ends, and schedule arms both
 * a main-thread Runnable and an exact RTC_WAKEUP alarm that comes back as ACTION_TIMER; advanceDue
 * then moves AlarmController through every phase already due. Each change returns through
 * phaseListener, which sets the running flag, starts or stops sound and vibration in
 * onPhaseChanged, and re-arms the schedule. Scenes load from the database on a plain thread and go
 * to one reused TidePlayer on the main handler, where playingSceneId drops loads no longer wanted.
 * prepare rereads settings into the controller's config on every preference change.
 */
package io.moreless.tide2.service

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ExtractorMediaSource
import io.moreless.tide.session.SleepConfig
import io.moreless.tide.session.SleepPhase
import io.moreless.tide.session.SleepRequest
import io.moreless.tide.session.SleepTimerRecord
import io.moreless.tide.timer.AlarmController
import io.moreless.tide.timer.AlarmStateListener
import io.moreless.tide2.R
import io.moreless.tide2.activity.SleepActivity
import io.moreless.tide2.activity.lock.SleepLockActivity
import io.moreless.tide2.bundle.AppPreferences
import org.wellatra.kpreferences.get
import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.content.SharedPreferences
import io.moreless.tide2.database.TideDatabase
import io.moreless.tide2.init.DefaultPreferences
import io.moreless.tide2.init.MediaFileManager
import io.moreless.tide2.init.TideLog
import io.moreless.tide2.media.player.PlayerKt
import io.moreless.tide2.model.SleepRecord
import io.moreless.tide2.model.time.Duration
import io.moreless.tide2.event.SleepRecordInsertedEvent
import io.moreless.tide2.event.SleepConfigChangeEvent
import io.moreless.tide2.playback.SleepNapKt
import io.moreless.tide2.playback.SleepPreferencesKt
import io.moreless.tide2.playback.buildConcatenatedSource
import io.moreless.tide2.player.TidePlayer
import io.moreless.tide2.util.notificationBuilder
import org.greenrobot.eventbus.EventBus
import java.util.Date
import java.util.UUID

/**
 * Runs a sleep or nap session: AlarmController holds the phase (START, SLEEP, PREWAKE, WAKE,
 * ALARM, SNOOZE), this service moves it on time, plays the sleep sound for its set duration, the
 * wake scene in the wake window and the alarm scene at the alarm, and saves the SleepRecord when
 * the session stops.
 */
class SleepTimerService : BaseBubbleService<SleepTimerService>() {

    /**
     * When the sleep sound began, and from which scene.
     */
    class SoundPlayInfo(val sceneId: String?, val startTime: Long)

    /**
     * Owns the phase, the request and the timing record. Every move below goes through it and
     * comes back as phaseListener calls.
     */
    private val alarmController = AlarmController()
    /**
     * The tick, the sleep-sound stop, the player and the posts from background threads all share
     * this main-looper handler, so onDestroy can clear all of their messages at once.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept so that a player created later still gets every listener added before it existed; a
     * listener added twice is held once.
     */
    private val playerListeners = LinkedHashSet<Player.EventListener>()
    private var player: TidePlayer? = null
    /**
     * play sets this before its scene loads and stopPlayer clears it. A load that finishes while
     * it holds another value is dropped.
     */
    private var playingSceneId: String? = null

    var soundPlayInfo: SoundPlayInfo? = null
        private set

    /**
     * The record saved when the last session stopped.
     */
    var sleepRecord: SleepRecord? = null
        private set

    val state: SleepPhase
        get() = alarmController.state

    val config: SleepConfig
        get() = alarmController.record

    val currentRequest: SleepRequest?
        get() = alarmController.request

    /**
     * The request the next alarm rings for: the snoozed one while snoozing.
     */
    val alarmRequest: SleepRequest?
        get() = alarmController.pendingRequest ?: alarmController.request

    val sleepType: String?
        get() = alarmController.request?.type

    /**
     * The times of the running (or last) session.
     */
    val record2: SleepTimerRecord?
        get() = alarmController.timingRecord

    val isSceneNameVisible: Boolean
        get() = playingSceneId != null

    private val tick = Runnable { advanceDue() }
    private val stopSound = Runnable { stopSleepSound() }

    private val phaseListener = object : AlarmStateListener {
        // The running flag and the phase actions follow only a real change, but the schedule is
        // re-armed on every call.
        override fun onStateChanged2(state: SleepPhase, oldState: SleepPhase) {
            if (state != oldState) {
                setSessionRunning(state != SleepPhase.IDLE)
                onPhaseChanged(state)
            }
            schedule()
        }

        override fun onRecordChanged(record: SleepTimerRecord, oldState: SleepPhase) {
            saveRecord(record)
        }
    }

    /**
     * Posted on the main thread once the record is in the database; saveRecord passes 1 as the
     * second value.
     */
    val postRecordInserted = { (newRecord, firstSeen): Pair<SleepRecord, Int> ->
        EventBus.getDefault().post(SleepRecordInsertedEvent(newRecord, firstSeen))
    }

    val logError = { e: Exception ->
        TideLog.INSTANCE.warn("Tide", null, e)
    }

    /**
     * With the screen lock setting on, a session not yet in its wake phases shows SleepLockActivity
     * when the screen goes off.
     */
    private val screenOffReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val preferences = DefaultPreferences.INSTANCE.getInstance(context)
            if (state in SleepActivity.sleepStates && preferences[AppPreferences.SleepPreferences.INSTANCE.screenLock]) {
                startActivity(Intent(context, SleepLockActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        alarmController.addListener(phaseListener)
        registerReceiver(screenOffReceiver, IntentFilter(Intent.ACTION_SCREEN_OFF))
        prepare()
        DefaultPreferences.INSTANCE.getInstance(this).registerOnSharedPreferenceChangeListener(preferenceListener)
    }

    /**
     * The handler messages are cleared before the player is released, so no pending tick, stop or
     * scene post runs against a released player.
     */
    override fun onDestroy() {
        DefaultPreferences.INSTANCE.getInstance(this).unregisterOnSharedPreferenceChangeListener(preferenceListener)
        unregisterReceiver(screenOffReceiver)
        handler.removeCallbacksAndMessages(null)
        alarmController.removeListener(phaseListener)
        player?.release()
        player = null
        super.onDestroy()
    }

    /**
     * A missing or unknown action does nothing. With START_NOT_STICKY the system does not recreate
     * the service by itself after killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_START -> {
                // A missing alarm time reads as 0 and a missing type as "sleep". The settings are
                // reread first, so the session starts with the current ones.
                val alarmTime = intent.getLongExtra(EXTRA_ALARM_TIME, 0L)
                val type = intent.getStringExtra(EXTRA_SLEEP_TYPE) ?: "sleep"
                prepare()
                startSleep(alarmTime, type)
            }
            ACTION_TIMER -> advanceDue()
            ACTION_SNOOZE -> snooze()
            ACTION_STOP -> stop()
        }
        return START_NOT_STICKY
    }

    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> prepare() }

    /**
     * Reads the sleep settings into the config and tells the screens when they changed.
     */
    fun prepare() {
        // The comparison needs a copy taken before loadPreferences fills config itself.
        val oldConfig = SleepConfig.copy(config, false, 0L, null, false, false, false, false, null, false, null, 0L, 0L, 4095, null)
        SleepPreferencesKt.loadPreferences(config, DefaultPreferences.INSTANCE.getInstance(this))
        if (oldConfig != config) EventBus.getDefault().post(SleepConfigChangeEvent(config, oldConfig))
    }

    fun startSleep(alarmTime: Long, type: String): Boolean {
        // A refused start leaves the last record and the notification as they were.
        if (!alarmController.start(SleepRequest(System.currentTimeMillis(), alarmTime, type))) {
            return false
        }
        // sleepRecord reads null from here until this session stops and saves its own record.
        sleepRecord = null
        startForeground(NOTIFICATION_ID, buildNotification())
        return true
    }

    /**
     * Plays the sleep sound as now set, for a session already running.
     */
    fun startSleep() {
        prepare()
        // Acts only before the wake phases, so a wake or alarm scene already playing is not
        // replaced.
        if (state == SleepPhase.START || state == SleepPhase.SLEEP) {
            startSleepSound()
        }
    }

    fun snooze(): Boolean {
        val request = alarmController.request ?: return false
        // The snoozed request keeps the start time and type. For example, a snoozeDuration of
        // 300000 pressed at time T rings at T + 300000.
        val alarmTime = System.currentTimeMillis() + config.snoozeDuration
        return alarmController.snooze(request.copy(request.startTime, alarmTime, request.type))
    }

    /**
     * Moves to the next phase at once.
     */
    fun nextState(): Boolean {
        // Unlike advanceDue, SLEEP here always goes to PREWAKE, even with the wake window off;
        // ALARM or SNOOZE ends the session.
        return when (state) {
            SleepPhase.START -> alarmController.sleep(true)
            SleepPhase.SLEEP -> alarmController.prewake(true)
            SleepPhase.PREWAKE -> alarmController.wake(true)
            SleepPhase.WAKE -> alarmController.alarm()
            SleepPhase.ALARM, SleepPhase.SNOOZE -> stop()
            SleepPhase.IDLE -> false
        }
    }

    /**
     * Ends the session and saves its record; an idle service has nothing to stop (AlarmController
     * would stop IDLE again and save the last record twice).
     */
    fun stop(): Boolean {
        if (state == SleepPhase.IDLE || !alarmController.stop()) {
            return false
        }
        // The service leaves the foreground and stops only after the controller has accepted the
        // stop.
        stopForeground(true)
        stopSelf()
        return true
    }

    fun addStateListener(listener: AlarmStateListener) = alarmController.addListener(listener)

    fun removeStateListener(listener: AlarmStateListener) = alarmController.removeListener(listener)

    fun addPlayerListener(listener: Player.EventListener) {
        playerListeners.add(listener)
        // If no player exists yet, play attaches the listener when it creates one.
        player?.player?.addListener(listener)
    }

    fun removePlayerListener(listener: Player.EventListener) {
        playerListeners.remove(listener)
        player?.player?.removeListener(listener)
    }

    /**
     * When the current phase ends by itself, or null when it waits for the user.
     */
    private fun dueTime(): Long? {
        // Example, in ms from the session start: a sound duration of 1800000, an alarm at 28800000
        // and a wake window of 1800000 give min(1800000, 27000000). START therefore turns to SLEEP
        // after half an hour.
        val request = alarmController.request ?: return null
        return when (state) {
            // Asleep once the sleep sound has ended (at once without one), or when the wake
            // phases are due before that (a short nap).
            SleepPhase.START -> Math.min(request.startTime + SleepPreferencesKt.getSnoozeMillis(config), wakeDueTime(request))
            // SLEEP ends when the wake window opens, or at the alarm itself when the wake window
            // is off.
            SleepPhase.SLEEP -> wakeDueTime(request)
            SleepPhase.PREWAKE -> request.alarmTime
            // With no alarm for this type, WAKE waits for the user.
            SleepPhase.WAKE -> if (config.isAlarmEnabledFor(request.type)) request.alarmTime else null
            // While snoozing, the snoozed alarm time counts, not the first one.
            SleepPhase.SNOOZE -> alarmController.pendingRequest?.alarmTime
            else -> null
        }
    }

    private fun wakeDueTime(request: SleepRequest): Long = if (config.wakeEnabled)
        request.alarmTime - SleepPreferencesKt.getReminderMillis(config) else request.alarmTime

    private fun advanceDue() {
        // Several phases may already be overdue, for example after the device slept past them, and
        // one call catches them all up. The loop ends at a future or missing due time, or when the
        // controller refuses a move, which keeps it from spinning.
        while (true) {
            val due = dueTime() ?: break
            if (due > System.currentTimeMillis()) break
            val moved = when (state) {
                SleepPhase.START -> alarmController.sleep(true)
                // With the wake window off, SLEEP skips PREWAKE and goes straight to WAKE.
                SleepPhase.SLEEP -> if (config.wakeEnabled) alarmController.prewake(true) else alarmController.wake(true)
                SleepPhase.PREWAKE -> alarmController.wake(true)
                SleepPhase.WAKE, SleepPhase.SNOOZE -> alarmController.alarm()
                else -> false
            }
            if (!moved) break
        }
        // The listener re-arms on each move; this call also covers the case where nothing moved.
        schedule()
    }

    /**
     * Sets the next move both in process and as a system alarm, which wakes the device.
     */
    private fun schedule() {
        handler.removeCallbacks(tick)
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The request code and intent are the same each time, so this PendingIntent replaces or
        // cancels the one set before.
        val operation = PendingIntent.getService(this, 0, createIntent(this, ACTION_TIMER),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val due = dueTime()
        if (due == null) {
            alarmManager.cancel(operation)
            return
        }
        // An overdue time gives a delay of 0, so the tick runs at once.
        handler.postDelayed(tick, Math.max(0L, due - System.currentTimeMillis()))
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, due, operation)
    }

    private fun onPhaseChanged(state: SleepPhase) {
        when (state) {
            SleepPhase.START -> startSleepSound()
            // The wake scene fades in across the wake window only when nothing is playing, so a
            // sleep sound still running is left alone here.
            SleepPhase.PREWAKE -> if (playingSceneId == null) {
                play(config.wakeSceneId, SleepPreferencesKt.getReminderMillis(config), "wakeup")
            }
            // WAKE puts the wake scene in place of silence or the sleep sound, with a fade time of
            // 0, but keeps a wake scene already playing from PREWAKE.
            SleepPhase.WAKE -> if (playingSceneId == null || playingSceneId == config.soundSceneId) {
                play(config.wakeSceneId, 0L, "wakeup")
            }
            SleepPhase.ALARM -> {
                play(config.alarmSceneId, 0L, "alarm")
                // The pattern is no delay, 800 ms on, 800 ms off, repeated from index 0 until the
                // cancel in SNOOZE or IDLE.
                if (config.alarmVibration) {
                    (getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(longArrayOf(0L, 800L, 800L), 0)
                }
            }
            // Snoozing or stopping silences both the vibration and the player.
            SleepPhase.SNOOZE, SleepPhase.IDLE -> {
                (getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.cancel()
                stopPlayer()
            }
            else -> {
            }
        }
        // Each new phase refreshes the notification text; IDLE is left to stop.
        if (state != SleepPhase.IDLE) {
            startForeground(NOTIFICATION_ID, buildNotification())
        }
    }

    /**
     * The sleep sound plays from the start for its set duration; an endless one plays until the
     * wake phases.
     */
    private fun startSleepSound() {
        // Clears a pending stop, so a restarted sound gets its full duration.
        handler.removeCallbacks(stopSound)
        if (!config.soundEnabled) {
            stopSleepSound()
            return
        }
        val startTime = System.currentTimeMillis()
        soundPlayInfo = SoundPlayInfo(config.soundSceneId, startTime)
        play(config.soundSceneId, 0L)
        // For example, a duration of 1800000 stops the sound half an hour from now. With 0 or
        // less, no stop is posted.
        val duration = SleepPreferencesKt.getSnoozeMillis(config)
        if (duration > 0L) {
            handler.postDelayed(stopSound, duration)
        }
    }

    private fun stopSleepSound() {
        soundPlayInfo = null
        // From PREWAKE on, the player holds the wake or alarm scene, which a late stop must not
        // cut.
        if (state == SleepPhase.START || state == SleepPhase.SLEEP) {
            stopPlayer()
        }
    }

    /**
     * Plays the scene looped, fading in over fadeMillis. The scene is read from the database off
     * the main thread. With a shuffle type, no scene chosen or the shuffle item (Scene.alarmScene,
     * Scene.wakeupScene: id "") plays a random scene of that type.
     */
    private fun play(chosenId: String?, fadeMillis: Long, shuffleType: String? = null) {
        stopPlayer()
        // If there is neither a chosen id nor a shuffle type, nothing plays and playingSceneId
        // stays null.
        val sceneId = chosenId?.takeIf { it.isNotEmpty() } ?: shuffleType ?: return
        playingSceneId = sceneId
        val context = applicationContext
        // Reading the database on the main thread would block it, so the load runs on its own
        // thread and only the result is posted back.
        Thread {
            try {
                val dao = TideDatabase.getInstance(context).userDao
                // A shuffle picks a scene by type through findScene; a chosen id is looked up
                // directly with getScene.
                val scene = if (sceneId == shuffleType) dao.findScene(sceneId) else dao.getScene(sceneId)
                handler.post {
                    // A later play or stopPlayer changed playingSceneId while the scene loaded, so
                    // this result is stale.
                    if (playingSceneId != sceneId || scene == null) return@post
                    val factory = ExtractorMediaSource.Factory(PlayerKt.createPlayer(context, null))
                    val source = scene.buildConcatenatedSource(MediaFileManager.getInstance(context), factory)
                            ?: return@post
                    // One player is created on first use and reused after that; it gets the stored
                    // listeners when it is created.
                    val tidePlayer = player ?: TidePlayer(context, handler).also { created ->
                        player = created
                        playerListeners.forEach { created.player.addListener(it) }
                    }
                    // ExoPlayer's REPEAT_MODE_ALL (the served stand-in names only REPEAT_MODE_OFF).
                    tidePlayer.setRepeatMode(2)
                    tidePlayer.setMediaSource(source)
                    // Starts silent and fades up to 100 over fadeMillis.
                    tidePlayer.fadeVolume(0, 100, fadeMillis, null)
                }
            } catch (e: Exception) {
                logError(e)
            }
        }.start()
    }

    private fun stopPlayer() {
        playingSceneId = null
        player?.stop(true)
    }

    private fun saveRecord(timing: SleepTimerRecord) {
        // sleepRecord is set at once on the calling thread. The insert runs on its own thread, and
        // the event goes out on the main thread only after the insert succeeded.
        val record = timing.toSleepRecord()
        sleepRecord = record
        val context = applicationContext
        Thread {
            try {
                TideDatabase.getInstance(context).dailyPicDao.insertAll(listOf(record))
                handler.post { postRecordInserted(record to 1) }
            } catch (e: Exception) {
                logError(e)
            }
        }.start()
    }

    /**
     * The snooze and stop actions use request codes 1 and 2, apart from the timer's 0, and arrive
     * through onStartCommand.
     */
    private fun buildNotification() = notificationBuilder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_tide)
            .setContentTitle(getString(if (sleepType == "nap") R.string.stat_title_nap_running else R.string.stat_title_sleep_running))
            .setContentText(getString(when (state) {
                SleepPhase.ALARM -> R.string.stat_message_sleep_alarm
                SleepPhase.SNOOZE -> R.string.stat_message_sleep_snooze
                else -> R.string.stat_message_sleep_running
            }))
            .setOngoing(true)
            .setContentIntent(PendingIntent.getActivity(this, 0, Intent(this, SleepActivity::class.java),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .addAction(0, getString(R.string.action_sleep_snooze),
                    PendingIntent.getService(this, 1, createIntent(this, ACTION_SNOOZE), PendingIntent.FLAG_IMMUTABLE))
            .addAction(0, getString(R.string.action_sleep_stop),
                    PendingIntent.getService(this, 2, createIntent(this, ACTION_STOP), PendingIntent.FLAG_IMMUTABLE))
            .build()

    companion object {
        const val ACTION_START = "tide.intent.action.sleep.START"
        const val ACTION_TIMER = "tide.intent.action.sleep.TIMER"
        const val ACTION_SNOOZE = "tide.intent.action.sleep.SNOOZE"
        const val ACTION_STOP = "tide.intent.action.sleep.STOP"
        const val EXTRA_ALARM_TIME = "tide.sleep.alarmTime"
        const val EXTRA_SLEEP_TYPE = "tide.sleep.sleepType"
        private const val CHANNEL_ID = "tide.sleep"
        private const val NOTIFICATION_ID = 0x51ee9

        // Every intent this service sends to itself is built here, and its action alone tells
        // onStartCommand what to do.
        @JvmStatic
        fun createIntent(context: Context, action: String): Intent =
                Intent(context, SleepTimerService::class.java).setAction(action)

        /**
         * Whether the action is one this service handles itself.
         */
        @JvmStatic
        fun isServiceAction(action: String): Boolean =
                action == ACTION_TIMER || action == ACTION_SNOOZE || action == ACTION_STOP
    }
}

/**
 * A time the session never reached (it was ended before that phase) reads as the end time.
 */
private fun Long.toDate(endTime: Long): Date = Date(if (this > 0L) this else endTime)

/**
 * The saved form of the session's times, with its durations and score worked out from them.
 */
private fun SleepTimerRecord.toSleepRecord(): SleepRecord {
    val now = System.currentTimeMillis()
    val invalid = Duration.companion.invalid
    // A session with no end time yet ends now. Every unset time then reads as that end; for
    // example, wakeTime 0 with an end of 5000 is saved as Date(5000).
    val end = if (endTime > 0L) endTime else now
    val record = SleepRecord(UUID.randomUUID().toString(), null, type, startTime.toDate(end), lieDownTime.toDate(end),
            getupTime.toDate(end), sleepTime.toDate(end), wakeTime.toDate(end), alarmTime.toDate(end), end.toDate(end),
            Date(now), invalid, invalid, invalid, invalid, invalid, invalid, invalid, invalid, invalid,
            0f, 0f, 0f, 0f, 0f, 0f, now, now, false)
    SleepNapKt.updateScores(record)
    SleepNapKt.computeScore(record, emptyList())
    return record
}
