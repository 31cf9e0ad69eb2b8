package io.moreless.tide2.fragment.focus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.support.v4.view.ViewPager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import io.moreless.tide.breath.PausableTimer
import io.moreless.tide.core.CountdownTimer
import io.moreless.tide.session.FocusRequest
import io.moreless.tide.timer.TimerPresenter
import io.moreless.tide2.R
import io.moreless.tide2.adapter.PagerHolderAdapter
import io.moreless.tide2.activity.FocusActivity
import io.moreless.tide2.bundle.AppPreferences
import io.moreless.tide2.bundle.TideBundleKt
import io.moreless.tide2.database.TideDatabase
import io.moreless.tide2.event.FocusConfigChangeEvent
import io.moreless.tide2.event.FocusSceneChangeEvent
import io.moreless.tide2.fragment.TideFragment
import io.moreless.tide2.fragment.dialog.ActionListDialogFragment
import io.moreless.tide2.init.DefaultPreferences
import io.moreless.tide2.init.VisibilityAnimator
import io.moreless.tide2.model.Scene
import io.moreless.tide2.service.FocusTimerService
import io.moreless.tide2.view.ExtendedViewPager
import nl.komponents.kovenant.task
import nl.komponents.kovenant.ui.successUi
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.wellatra.kpreferences.get
import org.wellatra.kpreferences.set
import java.util.concurrent.TimeUnit

/**
 * The root of focus mode: the scene pager (the page in view is the session's scene), the duration
 * entries, the time left, and start / pause / resume / stop (stop asks first). Follows the service
 * through FocusActivity's listeners.
 */
class FocusTimerFragment : TideFragment() {

    private val focusActivity: FocusActivity?
        get() = activity as? FocusActivity

    private val service: FocusTimerService?
        get() = focusActivity?.service

    /** Minutes the user can pick, from R.array.values_focus_time. */
    val durationValues: IntArray
        get() = resources.getIntArray(R.array.values_focus_time)

    /** The labels of [durationValues], for the scene pages' duration picker. */
    val durationEntries: Array<String>
        get() = durationValues.map { resources.getQuantityString(R.plurals.label_num_minutes, it, it) }.toTypedArray()

    private val visibilityAnimator = VisibilityAnimator()
    private val sceneAdapter = FocusScenePagerAdapter()

    /** The page whose scene is the session's, -1 before the scenes are loaded. */
    private var selectedScene = -1

    private val listener = object : FocusActivity.FocusTimerListener() {
        override fun onServiceBound(service: FocusTimerService) = refresh()
        override fun onStatusChanged(state: CountdownTimer.State, oldState: CountdownTimer.State) = refresh()
        override fun onModeChanged(mode: TimerPresenter.TimerMode, oldMode: TimerPresenter.TimerMode) = refresh()
        override fun onRequestStarted(request: FocusRequest, mode: TimerPresenter.TimerMode, isSilent: Boolean,
                                      startedSession: PausableTimer, currentStep: Int) = refresh()
        override fun onProgress(now: Long, elapsed: Long) = showTimeLeft(elapsed)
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
        view.findViewById<View>(R.id.focusModeText)!!.setOnLongClickListener {
            if (preferences[AppPreferences.INSTANCE.debugMode]) DebugMenuAction.showDebugMenu(this)
            true
        }
        val pager = view.findViewById<ExtendedViewPager>(R.id.focusScenePager)!!
        pager.adapter = sceneAdapter
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = selectScene(position)
        })
        loadScenes()
    }

    /** Loads the focus scenes into the pager and turns it to the session's scene. */
    fun loadScenes() {
        val context = requireContext().applicationContext
        task { TideDatabase.getInstance(context).userDao.getScenesByKey("focus") } successUi { scenes ->
            val pager = view?.findViewById<ExtendedViewPager>(R.id.focusScenePager) ?: return@successUi
            sceneAdapter.scenes = scenes
            val sceneId = preferences[AppPreferences.FocusPreferences.INSTANCE.sceneId]
            // A saved scene that is not among them (not downloaded) stays the session's scene.
            val position = scenes.indexOfFirst { it.id == sceneId }
            pager.currentItem = position.coerceAtLeast(0)
            if (position >= 0) selectScene(position)
        }
    }

    /** The scene of the page in view becomes the session's scene (the service reads it from the preferences). */
    private fun selectScene(position: Int) {
        val scene = sceneAdapter.scenes.getOrNull(position) ?: return
        if (selectedScene >= 0) sceneAdapter.getHolder(selectedScene)?.let { DisableFocusAction.resetFocus(it, selectedScene) }
        sceneAdapter.getHolder(position)?.let { ToggleFocusAction(selectedScene).applyFocusChange(it, position) }
        selectedScene = position
        preferences[AppPreferences.FocusPreferences.INSTANCE.sceneId] = scene.id
        focusActivity?.setSceneState(scene)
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
    fun onFocusConfigChangeEvent(event: FocusConfigChangeEvent) {
        sceneAdapter.forEachPage(RefreshFocusAction(sceneAdapter)::refreshFocus)
        refresh()
    }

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

    /** The focus scenes, a page each (FocusSceneHolder). */
    inner class FocusScenePagerAdapter : PagerHolderAdapter<FocusSceneHolder>() {
        var scenes: List<Scene> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getCount(): Int = scenes.size

        override fun createHolder(container: ViewGroup, position: Int, viewType: Int): FocusSceneHolder =
                FocusSceneHolder(layoutInflater.inflate(R.layout.list_item_focus_scene, container, false),
                        this@FocusTimerFragment, this, visibilityAnimator)

        override fun bindHolder(holder: FocusSceneHolder, position: Int, viewType: Int) {
            holder.bind(scenes[position])
            SetFocusFlagAction(if (position == selectedScene) 1 else 0).applyFocusFlag(holder, position)
        }

        /** The view type of the page at [position]. */
        fun obtainPool(position: Int): Int = getItemViewType(position)

        /** Runs [action] on each page that is bound. */
        fun forEachPage(action: (FocusSceneHolder, Int) -> Unit) {
            for (position in 0 until count) getHolder(position)?.let { action(it, position) }
        }
    }

    /** The focus screen's debug menu (long press on the mode, in debug mode). */
    class SceneOptionsMenu : ActionListDialogFragment() {
        override fun getActions(): List<ActionListDialogFragment.Action> = listOf(
                ActionListDialogFragment.Action("Reload scenes") { (parentFragment as FocusTimerFragment).loadScenes() })
    }
}
