package io.moreless.tide2.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import io.moreless.tide2.event.SceneDownloadEvent
import io.moreless.tide2.event.SceneFlagEvent
import io.moreless.tide2.view.Toaster
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Base of the mode services that a ServiceActivity binds (S is the service itself). ServiceActivity
 * calls onClientConnected, then onClientResumed on binding and on each resume, onClientLeaveHint
 * when the user leaves for another app, and onClientReleased when it unbinds.
 */
abstract class BaseBubbleService<S : BaseBubbleService<S>> : Service() {

    class LocalBinder(val service: BaseBubbleService<*>) : Binder()

    private val binder = LocalBinder(this)

    val mainHandler = Handler(Looper.getMainLooper())

    private var toast: Toaster? = null

    /** True while a client activity is bound. */
    var isClientBound = false
        private set

    /** Text of the floating bubble; empty while no countdown shows. */
    var bubbleText = ""
        private set

    var isBubbleVisible = false
        private set

    /** Last status code set by the bubble's owner. */
    var status = 0
        private set

    fun setBubbleText(text: String, visible: Boolean = true) {
        bubbleText = text
        isBubbleVisible = visible
        onBubbleChanged()
    }

    fun setStatus(status: Int) {
        this.status = status
        onBubbleChanged()
    }

    /** Called when the bubble text, visibility or status changes. */
    protected open fun onBubbleChanged() {
    }

    fun getToast(): Toaster? = toast

    fun setToast(toast: Toaster?) {
        this.toast = toast
    }

    override fun onCreate() {
        super.onCreate()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY

    open fun onClientConnected() {
        isClientBound = true
    }

    open fun onClientResumed() {
        // The client is back in front: the leave toast has done its work.
        toast?.hide()
    }

    open fun onClientLeaveHint() {
    }

    open fun onClientReleased() {
        isClientBound = false
    }

    @Subscribe
    open fun onSoundDemoPlaybackStateEvent(event: SceneFlagEvent) {
    }

    @Subscribe
    open fun onSceneDownloadEvent(event: SceneDownloadEvent) {
    }
}
