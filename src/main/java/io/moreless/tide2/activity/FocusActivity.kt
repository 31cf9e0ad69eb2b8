/*
 * Hosts the focus timer screen: it binds to FocusTimerService, relays the service's timer
 * callbacks to registered listeners, and draws a scene overlay behind the content that crossfades
 * between a scene layer and a break background as the timer mode changes. The service's alarm
 * events reach ListenerDispatcher, which passes them in registration order to each
 * FocusTimerListener, including the activity's own ActivityFocusListener, which keeps the screen
 * awake and switches the scene. Listeners are added in onStart and removed in onStop. Bind, unbind
 * and disconnect notices pass through the dispatcher, which records per listener whether it has
 * had onServiceBound, so each gets one bound call per attachment. Start, stop and resume requests
 * can be held back by a flip-to-focus guide dialog, and scene state survives recreation through
 * the saved state bundle.
 */
package io.moreless.tide2.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.WindowManager
import io.moreless.tide.core.CountdownTimer
import io.moreless.tide.breath.PausableTimer
import io.moreless.tide.timer.AlarmListener
import io.moreless.tide.timer.TimerPresenter
import io.moreless.tide.session.FocusRequest
import io.moreless.tide2.R
import io.moreless.tide2.bundle.TideBundleKt
import io.moreless.tide2.fragment.TideFragment
import io.moreless.tide2.fragment.dialog.GuidePagesDialogFragment
import io.moreless.tide2.fragment.focus.FocusTimerFragment
import io.moreless.tide2.init.FlipController
import io.moreless.tide2.drawable.CrossfadeDrawable
import io.moreless.tide2.drawable.SceneGradientDrawable
import io.moreless.tide2.model.GuidePage
import io.moreless.tide2.model.Scene
import io.moreless.tide2.model.TransitionConfig
import io.moreless.tide2.event.FocusConfigChangeEvent
import io.moreless.tide2.react.module.NavigationModule
import io.moreless.tide2.service.FocusTimerService
import io.moreless.tide2.util.ViewPagerUtils
import io.moreless.tide2.util.assertMainThread
import io.moreless.tide2.view.ExtendedViewPager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FocusActivity : ServiceActivity<FocusTimerService>(),
    NavigationModule.DismissCallback {
    /**
     * Built in onCreate by createSceneOverlay and installed as the window background's overlay
     * layer; being lateinit, it must not be touched before onCreate.
     */
    private lateinit var sceneOverlayDrawable: CrossfadeDrawable
    /**
     * Last non-null scene passed to setSceneState; it is written in onSaveInstanceState and
     * restored on recreation.
     */
    private var sceneState: Scene? = null
    private var sceneLayerVisible = false

    private var initialized = true
    private val dispatcher = ListenerDispatcher()
    private val activityListener = ActivityFocusListener()

    override fun getServiceClass(): Class<FocusTimerService> = FocusTimerService::class.java

    /**
     * Also passes visibility to the current container fragment and to the page shown in the scene
     * pager when that pager is in the layout; each receives it only if it is a TideFragment.
     */
    override fun setVisibleAnimated(visible: Boolean) {
        super.setVisibleAnimated(visible)
        (currentFragment as? TideFragment)?.isVisible = visible

        val pager = findViewById<ExtendedViewPager>(R.id.focusScenePager)
        val pagerFragment = if (pager == null) null else ViewPagerUtils.getFragmentAt(pager, pager.currentItem)
        (pagerFragment as? TideFragment)?.isVisible = visible
    }

    fun setOverlayAlpha(alpha: Float) {
        windowBackground.setOverlayAlpha(alpha)
    }

    /**
     * Replaces the drawable in layer 701 only when the scene id differs from the one already
     * drawn, so repeated calls with the same scene keep the existing drawable. A null scene is
     * ignored and leaves sceneState unchanged.
     */
    fun setSceneState(scene: Scene?) {
        if (scene == null) return
        sceneState = scene

        val overlayDrawable = sceneOverlayDrawable.getOverlayDrawable()

        run {
            // Because run is inline, this return exits setSceneState itself, not just the block.
            if (overlayDrawable.sceneId == scene.id) return
        }

        val newOverlay = SceneGradientDrawable(scene)
        // Carrying over the enabled flag keeps a scene change from undoing an earlier
        // setSceneLayerVisible.
        newOverlay.isEnabled = overlayDrawable.isEnabled

        run {
            sceneOverlayDrawable.setDrawableByLayerId(701, newOverlay)
        }
    }

    /**
     * Only the scene layer's enabled flag changes; the break drawable in layer 702 is left as it
     * is.
     */
    fun setSceneLayerVisible(visible: Boolean) {
        sceneLayerVisible = visible

        val sceneOverlay = sceneOverlayDrawable.getOverlayDrawable()
        sceneOverlay.isEnabled = visible
    }

    private var sceneVisible = false

    fun setSceneVisible(visible: Boolean) {
        sceneVisible = visible
    }

    /**
     * Mirrors the last value given to setSceneVisible; unlike the scene state, it is not saved
     * across recreation.
     */
    val refreshDailyPic: Boolean
        get() = sceneVisible

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sceneOverlayDrawable = createSceneOverlay(this)
        windowBackground.overlayLayer.setDrawable(sceneOverlayDrawable)

        // On first creation the timer fragment is added with a fade transition config merged into
        // the launch extras, or into an empty bundle when there are none. On recreation the
        // fragment manager restores the fragment, so only the scene and the layer visibility are
        // reapplied here.
        if (savedInstanceState == null) {
            val args = intent.extras ?: Bundle()
            TideBundleKt.setTransitionConfig(args,
                    TransitionConfig.FACTORY.fadeConfig(co.springtech.mindmate.R.id.focusTimerLayout, IntArray(0), false))
            val fragment = Fragment.instantiate(this, FocusTimerFragment::class.java.name, args)
            supportFragmentManager.beginTransaction().add(containerId, fragment).commit()
        } else {
            // setSceneState ignores null, so a bundle without a scene leaves the default overlay
            // in place.
            setSceneState(TideBundleKt.getScene(savedInstanceState))
            // getBoolean gives false when the key is absent, which disables the scene layer.
            setSceneLayerVisible(savedInstanceState.getBoolean("sceneLayerVisible"))
        }
    }

    override fun onStart() {
        super.onStart()
        // If the service is already bound, addFocusListener sends ActivityFocusListener
        // onServiceBound right away, so the screen flag, scene and flip state are refreshed on
        // every start.
        addFocusListener(activityListener)
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        // Flip detection is stopped whenever the activity stops; it is switched back on by the
        // next onServiceBound of the activity listener or by a config event.
        setFlipToFocus(false)
        // Removing the listener does not call onServiceUnbound. It is only dropped, and onStart re-adds
        // it fresh.
        EventBus.getDefault().unregister(this)
        removeFocusListener(activityListener)
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        TideBundleKt.setScene(outState, sceneState)
        outState.putBoolean("sceneLayerVisible", sceneLayerVisible)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // A start action delivered to an existing instance restarts the session at once when a
        // service is bound, passing its auto-start flag as isReset. Otherwise the launch is
        // flagged so that onServiceBound starts it.
        when (intent?.action) {
            "tide.intent.action.focus.START" -> {
                val service = this.service
                if (service != null)
                    startFocus(service.isAutoStart)
                else
                    setLaunchedWithExtras(true)
            }
        }
    }

    /**
     * Each touch or key event is reported to the bound service as user activity.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        service?.onUserActivity()
    }

    /**
     * Both DismissCallback methods delegate to the current fragment and return false when that
     * fragment does not implement the callback.
     */
    override fun setInteractiveDismissEnabled(enabled: Boolean): Boolean {
        return (currentFragment as? NavigationModule.DismissCallback)?.setInteractiveDismissEnabled(enabled) ?: false
    }

    override fun dismiss(): Boolean {
        return (currentFragment as? NavigationModule.DismissCallback)?.dismiss() ?: false
    }

    /**
     * The dispatcher is registered with the service before attachService sends onServiceBound to
     * every listener not yet attached.
     */
    override fun onServiceBound(service: FocusTimerService) {
        service.addListener(dispatcher)
        dispatcher.attachService(service)
        // Launched by a quick start: the session starts once, as soon as the service is bound.
        if (launchedWithExtras && service.state == CountdownTimer.State.IDLE) startFocus(true)
        // The flag is cleared even when the service was not idle, so the quick start never fires
        // on a later bind.
        launchedWithExtras = false
    }

    override fun onServiceUnbound(service: FocusTimerService?) {
        service?.removeListener(dispatcher)
        dispatcher.detachService(service)
    }

    /**
     * Only listener bookkeeping is reset here; the dispatcher is taken off the service in
     * onServiceUnbound.
     */
    override fun onServiceDisconnected(service: FocusTimerService?) {
        dispatcher.disconnectService(service)
    }

    @Subscribe
    fun onFocusConfigChangeEvent(event: FocusConfigChangeEvent) {
        // The screen flag is recomputed only when the wake-lock setting changed. The flip setting
        // is reapplied every time, and setFlipToFocus ignores a value equal to the current one.
        if (event.config.isWakeLock != event.oldConfig.isWakeLock) {
            refreshKeepScreenOn()
        }
        setFlipToFocus(event.config.isFlipToFocus)
    }

    /** Flip to focus: face down resumes (or starts) focus, lifted pauses it, while the screen is started and the setting on. */
    private val flipController by lazy {
        // With no bound service the flip callback does nothing.
        FlipController(this) { flipped ->
            service?.let { if (flipped) FlipController.resumeFocus(it) else FlipController.pauseFocus(it) }
        }
    }
    private var flipStarted = false

    /**
     * flipStarted keeps the controller from being started or stopped twice; since a false request
     * while stopped returns early, the lazy controller is first built when flip is switched on.
     */
    private fun setFlipToFocus(on: Boolean) {
        if (on == flipStarted) return
        flipStarted = on
        if (on) flipController.start() else flipController.stop()
    }

    /**
     * With a bound service the new listener gets onServiceBound at once, while listeners already
     * attached are skipped by their connectCalled flag.
     */
    fun addFocusListener(listener: FocusTimerListener) {
        dispatcher.addListener(listener)

        val service = this.service
        if (service != null) dispatcher.attachService(service)
    }

    fun removeFocusListener(listener: FocusTimerListener) {
        dispatcher.removeListener(listener)
    }

    /**
     * The current session is ended before the guide check, so when the guide is shown the session
     * stays ended and no new one starts in this call. Calling again with ignoreGuide true
     * dismisses the guide and starts the session.
     */
    fun startFocus(isReset: Boolean, ignoreGuide: Boolean = false) {
        val service = this.service ?: return
        service.endSession(isReset)
        if (service.mode == TimerPresenter.TimerMode.FOCUS && service.settings.isFlipToFocus) {
            if (maybeShowFlipGuide(ignoreGuide)) return
        }
        service.startSession(true)
    }

    /**
     * Same guard as startFocus: in focus mode with flip-to-focus on and ignoreGuide false, the
     * guide is shown and stopTimer is not called.
     */
    fun stopFocus(ignoreGuide: Boolean = false) {
        val service = this.service ?: return
        if (service.mode == TimerPresenter.TimerMode.FOCUS && service.settings.isFlipToFocus) {
            if (maybeShowFlipGuide(ignoreGuide)) return
        }
        service.stopTimer()
    }

    /**
     * Same guard again; a shown guide means resumeTimer is not called.
     */
    fun resumeFocus(ignoreGuide: Boolean = false) {
        val service = this.service ?: return
        if (service.mode == TimerPresenter.TimerMode.FOCUS && service.settings.isFlipToFocus) {
            if (maybeShowFlipGuide(ignoreGuide)) return
        }
        service.resumeTimer()
    }

    /**
     * Returns whether the caller must stop. With ignore true, any open guide dialog is dismissed
     * and false lets the action go ahead. With ignore false, the guide is requested and true is
     * returned even if a guide is already open.
     */
    fun maybeShowFlipGuide(ignore: Boolean): Boolean {
        if (ignore) {
            executeAfterFragmentResumed(false) {
                (it.supportFragmentManager.findFragmentByTag("flip_to_focus_guide") as? DialogFragment)?.dismiss()
            }
            return false
        } else {
            showFlipGuide()
            return true
        }
    }

    private fun showFlipGuide() {
        executeAfterFragmentResumed(false) {
            val fm = it.supportFragmentManager

            // The tag lookup keeps at most one guide dialog open; a second request while one is
            // showing does nothing.
            val oldFrag = fm.findFragmentByTag("flip_to_focus_guide")
            if (oldFrag != null) return@executeAfterFragmentResumed

            val actionText = GuidePage.GuideAction(
                    getString(R.string.label_flip_focus_try),
                    ContextCompat.getColorStateList(this, R.color.tide_primary_text_light)!!,
                    ContextCompat.getColorStateList(this, R.color.TideGreen),
                    null,
                    6f)

            GuidePagesDialogFragment.newInstance(
                    it,
                    arrayOf(GuidePage(GuidePage.GuideImage.Factory.loadImage(this, R.drawable.banner_alert_flip),
                            getString(R.string.guide_title_flip_to_focus),
                            getString(R.string.guide_summary_flip_to_focus),
                            actionText))
            ).show(it.supportFragmentManager, "flip_to_focus_guide")
        }
    }

    private fun refreshKeepScreenOn() {
        val service = this.service ?: return
        val settings = service.settings

        val state = service.state

        // The screen stays on only while the timer is RUNNING and the wake-lock setting is on;
        // every other state clears the flag. With no bound service the window is left as it is.
        if (settings.isWakeLock && state == CountdownTimer.State.RUNNING) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    private fun applyModeScene(mode: TimerPresenter.TimerMode) {
        // Focus mode animates the overlay crossfade to 0f, and every other mode animates it to 1f.
        if (mode == TimerPresenter.TimerMode.FOCUS)
            sceneOverlayDrawable.animateTo(0f, animate = true)
        else
            sceneOverlayDrawable.animateTo(1f, animate = true)
    }

    /**
     * Base for listeners handed to the dispatcher: the record, advance and request callbacks
     * default to no-ops, so subclasses override only what they need, and the service callbacks
     * forward to the interface defaults.
     */
    abstract class FocusTimerListener : AlarmListener, ServiceActivity.ServiceCallbacks<FocusTimerService> {
        override fun onServiceBound(service: FocusTimerService) {
            super.onServiceBound(service)
        }

        override fun onServiceUnbound(service: FocusTimerService?) {
            super.onServiceUnbound(service)
        }

        override fun onServiceConnectionLost(service: FocusTimerService?) {
            super.onServiceConnectionLost(service)
        }

        override fun onRecordUpdated(record: PausableTimer) {
        }

        override fun onModeAdvanced(mode: TimerPresenter.TimerMode, isSilent: Boolean, newSession: PausableTimer, isModeChanged: Boolean, isFinished: Boolean) {
        }

        override fun onRequestStarted(request: FocusRequest, mode: TimerPresenter.TimerMode, isSilent: Boolean, startedSession: PausableTimer, currentStep: Int) {
        }

        override fun onRecordSaved(record: PausableTimer) {
        }
    }

    /**
     * Keeps the window in step with the service: status changes refresh the keep-screen-on flag,
     * mode changes switch the scene, and binding applies the scene, the screen flag and the
     * flip-to-focus setting together.
     */
    private inner class ActivityFocusListener : FocusTimerListener() {
        override fun onStatusChanged(status: CountdownTimer.State, oldStatus: CountdownTimer.State) {
            refreshKeepScreenOn()
        }

        override fun onModeChanged(mode: TimerPresenter.TimerMode, oldMode: TimerPresenter.TimerMode) {
            applyModeScene(mode)
        }

        override fun onServiceBound(service: FocusTimerService) {
            applyModeScene(service.mode)
            refreshKeepScreenOn()
            setFlipToFocus(service.settings.isFlipToFocus)
        }
    }

    /**
     * The one AlarmListener registered on the service. It forwards each timer event to every
     * FocusTimerListener and tracks which of them have been told about the bound service; every
     * method asserts it runs on the main thread.
     */
    private class ListenerDispatcher : AlarmListener {
        /**
         * Insertion order is the callback order. Each state's connectCalled flag records whether
         * that listener has had onServiceBound without a matching onServiceUnbound or onServiceConnectionLost since.
         */
        private val listeners = LinkedHashMap<FocusTimerListener, ServiceActivity.ServiceCallbacks.ListenerState>()

        override fun onProgress(now: Long, elapsed: Long) {
            assertMainThread()
            // Iterating over a copy lets a listener add or remove listeners inside its callback
            // without a concurrent modification error; a listener added this way misses the
            // current event.
            for ((key) in listeners.toMap()) {
                key.onProgress(now, elapsed)
            }
        }

        override fun onStatusChanged(status: CountdownTimer.State, oldStatus: CountdownTimer.State) {
            assertMainThread()
            for ((key) in listeners.toMap()) {
                key.onStatusChanged(status, oldStatus)
            }
        }

        override fun onModeChanged(mode: TimerPresenter.TimerMode, oldMode: TimerPresenter.TimerMode) {
            assertMainThread()
            for ((key) in listeners.toMap()) {
                key.onModeChanged(mode, oldMode)
            }
        }

        override fun onModeStopped(mode: TimerPresenter.TimerMode, oldMode: TimerPresenter.TimerMode) {
            assertMainThread()
            for ((key) in listeners.toMap()) {
                key.onModeStopped(mode, oldMode)
            }
        }

        override fun onRequestStarted(request: FocusRequest, mode: TimerPresenter.TimerMode, isSilent: Boolean, startedSession: PausableTimer, currentStep: Int) {
            assertMainThread()
            for ((key) in listeners.toMap()) {
                key.onRequestStarted(request, mode, isSilent, startedSession, currentStep)
            }
        }

        override fun onModeAdvanced(mode: TimerPresenter.TimerMode, isSilent: Boolean, newSession: PausableTimer, isModeChanged: Boolean, isFinished: Boolean) {
            assertMainThread()
            for ((key) in listeners.toMap()) {
                key.onModeAdvanced(mode, isSilent, newSession, isModeChanged, isFinished)
            }
        }

        override fun onRecordUpdated(record: PausableTimer) {
            assertMainThread()
            for ((key) in listeners.toMap()) {
                key.onRecordUpdated(record)
            }
        }

        override fun onRecordSaved(record: PausableTimer) {
            assertMainThread()
            for ((key) in listeners.toMap()) {
                key.onRecordSaved(record)
            }
        }

        fun addListener(listener: FocusTimerListener) {
            assertMainThread()
            // Re-adding a listener replaces its state with a fresh one, so the next attachService
            // sends it onServiceBound again.
            listeners[listener] = ServiceActivity.ServiceCallbacks.ListenerState()
        }

        fun removeListener(listener: FocusTimerListener) {
            assertMainThread()
            listeners.remove(listener)
        }

        fun attachService(service: FocusTimerService) {
            assertMainThread()
            for ((key, state) in listeners.toMap()) {
                // Only listeners not yet attached get onServiceBound, so calling this again for the
                // same service never repeats the callback.
                if (!state.connectCalled) {
                    key.onServiceBound(service)
                }
                // Set for every listener, so after this call all of them count as bound.
                state.connectCalled = true
            }
        }

        /**
         * Sends onServiceUnbound only to listeners marked as attached, then clears every mark so a
         * later attachService binds them all again. Example: A is attached, and B was added while
         * no service was bound; detach calls A only, and then both are unmarked.
         */
        fun detachService(service: FocusTimerService?) {
            assertMainThread()
            for ((key, state) in listeners.toMap()) {
                if (state.connectCalled) {
                    key.onServiceUnbound(service)
                }
                state.connectCalled = false
            }
        }

        /**
         * Works like detachService but reports onServiceConnectionLost instead.
         */
        fun disconnectService(service: FocusTimerService?) {
            assertMainThread()
            for ((key, state) in listeners.toMap()) {
                if (state.connectCalled) {
                    key.onServiceConnectionLost(service)
                }
                state.connectCalled = false
            }
        }
    }

    companion object {
        // Layer 701 holds the scene drawable, layer 702 the break background
        fun createSceneOverlay(context: Context): CrossfadeDrawable {
            // The scene layer starts as a no-argument SceneGradientDrawable until setSceneState
            // puts a scene-specific one in its place.
            val sceneDrawable = SceneGradientDrawable()
            // The !! throws if the break background cannot be loaded, so a missing resource fails
            // in onCreate.
            val breakDrawable = ContextCompat.getDrawable(context, R.drawable.bg_focus_page_break)!!
            val overlayDrawable = CrossfadeDrawable(arrayOf(sceneDrawable, breakDrawable))
            overlayDrawable.setId(0, 701)
            overlayDrawable.setId(1, 702)
            return overlayDrawable
        }

        /**
         * The cast holds as long as layer 701 only ever receives a SceneGradientDrawable, as both
         * createSceneOverlay and setSceneState do.
         */
        fun CrossfadeDrawable.getOverlayDrawable(): SceneGradientDrawable {
            return findDrawableByLayerId(701) as SceneGradientDrawable
        }
    }
}
