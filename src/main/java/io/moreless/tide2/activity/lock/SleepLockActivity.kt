package io.moreless.tide2.activity.lock

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.text.format.DateFormat
import android.view.View
import android.widget.TextView
import io.moreless.tide.session.SleepConfig
import io.moreless.tide.session.SleepPhase
import io.moreless.tide2.R
import io.moreless.tide.timer.AlarmStateListener
import io.moreless.tide2.activity.BaseActivity
import io.moreless.tide2.activity.SleepActivity
import io.moreless.tide2.database.TideDatabase
import io.moreless.tide2.event.SleepConfigChangeEvent
import io.moreless.tide2.event.SleepSceneChangeEvent
import io.moreless.tide2.service.BaseBubbleService
import io.moreless.tide2.service.SleepTimerService
import io.moreless.tide2.util.WindowFlags
import nl.komponents.kovenant.ui.successUi
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.Date

/**
 * The screen shown over the lock screen while a sleep session runs: the clock, the playing sleep
 * scene and the alarm time. A tap on the hint leaves it for the lock screen; it closes itself when
 * the session ends or wakes (the sleep screen shows over the lock screen then).
 */
class SleepLockActivity : BaseActivity() {

    private var service: SleepTimerService? = null

    /**
     * The screen closes when the session ends, and when its wake phases bring up the sleep screen.
     */
    private val stateListener = object : AlarmStateListener {
        override fun onStateChanged2(state: SleepPhase, oldState: SleepPhase) {
            if (state !in SleepActivity.sleepStates) finish()
        }
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            @Suppress("UNCHECKED_CAST")
            val bound = (binder as BaseBubbleService<SleepTimerService>.LocalBinder).service
            service = bound
            bound.addStateListener(stateListener)
            if (bound.state !in SleepActivity.sleepStates) {
                finish()
                return
            }
            updateSceneName(bound.config.soundSceneId)
            updateAlarm(bound.config)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            service = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowFlags.INSTANCE.showWhenLocked(this, true)
        setContentView(R.layout.activity_screen_lock_sleep)
        findViewById<View>(R.id.screenLockDragHint)!!.setOnClickListener { finish() }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        bindService(Intent(this, SleepTimerService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    override fun onStop() {
        service?.removeStateListener(stateListener)
        unbindService(connection)
        service = null
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    @Subscribe
    fun onSleepSceneChangeEvent(event: SleepSceneChangeEvent) {
        updateSceneName(event.sceneId)
    }

    @Subscribe
    fun onSleepConfigChangeEvent(event: SleepConfigChangeEvent) {
        updateAlarm(event.config)
    }

    private fun updateSceneName(sceneId: String?) {
        val label = findViewById<TextView>(R.id.sleepLockSceneName)!!
        if (sceneId == null) {
            label.text = null
            return
        }
        val context = applicationContext
        TideDatabase.getInstance(context).userDao.loadScene(sceneId) successUi { scene ->
            label.text = scene?.name?.resolveLabel(this)
        }
    }

    /**
     * The alarm time of the running session, or nothing when its type rings no alarm.
     */
    private fun updateAlarm(config: SleepConfig) {
        val label = findViewById<TextView>(R.id.sleepLockAlarm)!!
        val request = service?.alarmRequest
        label.text = if (request != null && config.isAlarmEnabledFor(request.type))
            getString(R.string.label_sleep_lock_alarm, DateFormat.getTimeFormat(this).format(Date(request.alarmTime)))
        else null
    }
}
