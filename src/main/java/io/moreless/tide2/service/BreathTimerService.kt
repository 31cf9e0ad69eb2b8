package io.moreless.tide2.service

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Vibrator
import com.google.android.exoplayer2.source.ExtractorMediaSource
import io.moreless.tide.breath.BreathAction
import io.moreless.tide.breath.BreathRequest
import io.moreless.tide.breath.PausableTimer
import io.moreless.tide.core.PhaseScheduler
import io.moreless.tide.core.PhaseScheduler.Phase
import io.moreless.tide.session.BreathConfig
import io.moreless.tide2.R
import io.moreless.tide2.bundle.AppPreferences.BreathPreferences
import io.moreless.tide2.database.TideDatabase
import io.moreless.tide2.event.BreathConfigChangeEvent
import io.moreless.tide2.event.BreathRecordInsertedEvent
import io.moreless.tide2.init.DefaultPreferences
import io.moreless.tide2.init.MediaFileManager
import io.moreless.tide2.init.TideLog
import io.moreless.tide2.media.player.PlayerKt
import io.moreless.tide2.model.BreathMode
import io.moreless.tide2.model.BreathRecord
import io.moreless.tide2.model.time.Duration
import io.moreless.tide2.playback.PreferenceLoaderKt
import io.moreless.tide2.playback.buildConcatenatedSource
import io.moreless.tide2.player.TidePlayer
import io.moreless.tide2.util.notificationBuilder
import org.greenrobot.eventbus.EventBus
import org.wellatra.kpreferences.get
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Runs a breath session: PhaseScheduler walks the chosen mode's actions (countdown, beginning,
 * cycling loops, ending, finale), this service plays the background scene and each action's guide
 * sound, and saves the BreathRecord when the session ends.
 */
class BreathTimerService : BaseBubbleService<BreathTimerService>() {

    private val scheduler = PhaseScheduler()
    private var mode: BreathMode? = null
    private var sceneSource: TidePlayer? = null
    private var guidePlayer: TidePlayer? = null
    /** When the countdown ended and breathing began; 0 while it has not. */
    private var breathStartTime = 0L
    /** When the last action ended (the finale began); 0 while breathing goes on. */
    private var breathEndTime = 0L
    private var loopsDone = 0

    /** The settings of the running (or next) session, read from the preferences as they change. */
    val breathConfig = BreathConfig()

    val breathState: Phase
        get() = scheduler.phase

    val breathMode: BreathMode?
        get() = mode

    /** The record saved when the last session ended; null while one runs or none was breathed. */
    var currentSession: BreathRecord? = null
        private set

    private val sessionListener = object : PhaseScheduler.PhaseListener {
        override fun onPhaseChanged(state: Phase, oldState: Phase) {
            setSessionRunning(state != Phase.IDLE)
            if (state == Phase.FINALE) {
                breathEndTime = System.currentTimeMillis()
            } else if (state == Phase.IDLE) {
                stopPlayers()
            } else if (oldState == Phase.COUNTDOWN) {
                breathStartTime = System.currentTimeMillis()
                if (breathConfig.isSoundEnabled) playScene(breathConfig.soundSceneId)
            }
        }

        override fun onSessionStarted(session: PausableTimer, index: Int) {
            saveRecord(session)
        }

        override fun onRequestStarted(request: BreathRequest) {}

        override fun onRequestFinished(request: BreathRequest) {}

        override fun onItemStarted(stepIndex: Int, itemIndex: Int) {
            val action = mode?.actionsFor(scheduler.phase)?.getOrNull(itemIndex) ?: return
            if (breathConfig.isGuideSoundEnabled) action.sound?.let { playGuide(it) }
            if (breathConfig.isGuideHapticsEnabled) {
                (getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(HAPTIC_MILLIS)
            }
        }

        override fun onItemProgress(stepIndex: Int, itemIndex: Int, itemDuration: Long, elapsed: Long, progress: Float) {}

        override fun onItemFinished(stepIndex: Int, itemIndex: Int) {
            val request = scheduler.request ?: return
            if (scheduler.phase == Phase.CYCLING && itemIndex == request.cycling.lastIndex) loopsDone++
        }

        override fun onCountdownTick(millis: Long) {}
    }

    override fun onCreate() {
        super.onCreate()
        // First listener: the record is kept before the clients hear the session end.
        scheduler.addListener(sessionListener)
        reloadSettings()
        DefaultPreferences.INSTANCE.getInstance(this).registerOnSharedPreferenceChangeListener(preferenceListener)
    }

    override fun onDestroy() {
        DefaultPreferences.INSTANCE.getInstance(this).unregisterOnSharedPreferenceChangeListener(preferenceListener)
        scheduler.stop(false)
        scheduler.removeListener(sessionListener)
        sceneSource?.release()
        guidePlayer?.release()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_STOP) stopBreath(manually = true)
        return START_NOT_STICKY
    }

    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> reloadSettings() }

    /** Reads the settings again from the preferences and tells the screens when they changed. */
    fun reloadSettings() {
        val oldConfig = BreathConfig.`copy$default`(breathConfig, 0L, false, false, false, "", false, 63, null)
        PreferenceLoaderKt.loadSettings(breathConfig, DefaultPreferences.INSTANCE.getInstance(this))
        if (oldConfig != breathConfig) EventBus.getDefault().post(BreathConfigChangeEvent(breathConfig, oldConfig))
    }

    /**
     * Starts the mode for the set duration at its set frequency; false while a session runs.
     */
    fun startBreath(mode: BreathMode): Boolean {
        if (scheduler.phase != Phase.IDLE) return false
        val preferences = DefaultPreferences.INSTANCE.getInstance(this)
        PreferenceLoaderKt.loadSettings(breathConfig, preferences)
        val frequency = preferences[BreathPreferences.INSTANCE.frequencyPrefFor(mode)]
        val speed = mode.normalizeFrequency(frequency)
        val loops = mode.cycleCount(speed, breathConfig.duration, TimeUnit.MILLISECONDS)
        val request = BreathRequest(COUNTDOWN_MILLIS, breathConfig.duration, mode.actions.beginning.toBreathActions(),
                mode.actions.cycling.toBreathActions(), mode.actions.ending.toBreathActions(), FINALE_MILLIS, loops, speed)
        this.mode = mode
        currentSession = null
        breathStartTime = 0L
        breathEndTime = 0L
        loopsDone = 0
        if (!scheduler.start(request)) return false
        startForeground(NOTIFICATION_ID, buildNotification())
        return true
    }

    /**
     * Ends the session at once; a session stopped after the countdown is saved as far as it went.
     */
    fun stopBreath(manually: Boolean): Boolean = scheduler.stop(!manually)

    fun addPlayerListener(listener: PhaseScheduler.PhaseListener) = scheduler.addListener(listener)

    fun removePlayerListener(listener: PhaseScheduler.PhaseListener) = scheduler.removeListener(listener)

    private fun saveRecord(session: PausableTimer) {
        stopForeground(true)
        val mode = mode ?: return
        val request = scheduler.request ?: return
        if (breathStartTime == 0L) return
        val now = System.currentTimeMillis()
        val endTime = if (breathEndTime > 0L) breathEndTime else session.stopTime
        val record = BreathRecord(UUID.randomUUID().toString(), null, Date(breathStartTime), Date(endTime),
                Date(now), mode.mode, Duration(request.duration), Duration(request.totalDuration),
                Duration(endTime - breathStartTime), request.loops, loopsDone,
                if (breathConfig.isSoundEnabled) breathConfig.soundSceneId else "",
                if (breathConfig.isGuideSoundEnabled) mode.mode else "", now, now, false)
        currentSession = record
        val context = applicationContext
        Thread {
            try {
                TideDatabase.getInstance(context).statsDao.insert(record)
                mainHandler.post { EventBus.getDefault().post(BreathRecordInsertedEvent(record, 1)) }
            } catch (e: Exception) {
                TideLog.INSTANCE.warn("Tide", null, e)
            }
        }.start()
    }

    /** Plays the background scene looped; the scene is read from the database off the main thread. */
    private fun playScene(sceneId: String) {
        val context = applicationContext
        Thread {
            try {
                val scene = TideDatabase.getInstance(context).userDao.getScene(sceneId) ?: return@Thread
                mainHandler.post {
                    if (!scheduler.phase.isActive) return@post
                    val factory = ExtractorMediaSource.Factory(PlayerKt.createPlayer(context, null))
                    val source = scene.buildConcatenatedSource(MediaFileManager.getInstance(context), factory)
                            ?: return@post
                    val player = sceneSource ?: TidePlayer(context, mainHandler).also { sceneSource = it }
                    // ExoPlayer's REPEAT_MODE_ALL.
                    player.setRepeatMode(2)
                    player.setMediaSource(source)
                    player.fadeVolume(0, 100, SCENE_FADE_MILLIS, null)
                }
            } catch (e: Exception) {
                TideLog.INSTANCE.warn("Tide", null, e)
            }
        }.start()
    }

    /** An action's guide sound is an asset beside the mode presets. */
    private fun playGuide(sound: String) {
        val factory = ExtractorMediaSource.Factory(PlayerKt.createPlayer(applicationContext, null))
        val player = guidePlayer ?: TidePlayer(applicationContext, mainHandler).also { guidePlayer = it }
        player.setMediaSource(factory.createMediaSource(Uri.parse("asset:///presets/breath/$sound")))
    }

    private fun stopPlayers() {
        sceneSource?.stop(true)
        guidePlayer?.stop(true)
    }

    private fun buildNotification() = notificationBuilder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_tide)
            .setContentTitle(getString(R.string.stat_title_breath_running))
            .setContentText(getString(R.string.stat_message_breath_running))
            .setOngoing(true)
            .addAction(0, getString(R.string.action_breath_stop),
                    PendingIntent.getService(this, 1, createIntent(this, ACTION_STOP), PendingIntent.FLAG_IMMUTABLE))
            .build()

    companion object {
        const val ACTION_STOP = "tide.intent.action.breath.STOP"
        private const val CHANNEL_ID = "tide.breath"
        private const val NOTIFICATION_ID = 0xb4ea7
        /** The 3, 2, 1 the breath screen counts down. */
        private const val COUNTDOWN_MILLIS = 3000L
        private const val FINALE_MILLIS = 3000L
        private const val SCENE_FADE_MILLIS = 3000L
        private const val HAPTIC_MILLIS = 40L

        @JvmStatic
        fun createIntent(context: Context, action: String): Intent =
                Intent(context, BreathTimerService::class.java).setAction(action)
    }
}

private fun List<BreathMode.Action>?.toBreathActions(): List<BreathAction> =
        orEmpty().map { BreathAction(it.type.name.toLowerCase(), (1000 * it.duration).toLong(), it.type.isScalable) }
