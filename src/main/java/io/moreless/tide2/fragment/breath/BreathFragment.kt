/*
 * Builds the breath screen around a pager with one page per mode string and keeps currentMode in
 * step with swipes and saved state. Between onStart and onStop it listens to the host activity.
 * The activity's callbacks supply the bound timer service, phase changes, item starts and
 * countdown ticks; these switch between the idle and running controls and set the phase label. A
 * finished session's record arrives through onRecordSaved and is held until an EventBus insert
 * event with the same local id opens its report.
 */
package io.moreless.tide2.fragment.breath

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.moreless.tide.core.PhaseScheduler.Phase
import io.moreless.tide2.R
import io.moreless.tide2.activity.BreathActivity
import io.moreless.tide2.bundle.AppPreferences.StatePreferences
import io.moreless.tide2.model.BreathMode
import io.moreless.tide2.model.BreathRecord
import io.moreless.tide2.event.BreathRecordInsertedEvent
import io.moreless.tide2.fragment.breath.BreathReportFragment.Companion.loadSummary
import nl.komponents.kovenant.task
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import io.moreless.tide2.service.BreathTimerService
import io.moreless.tide2.util.formatHoursMinutesMediumAbbrev
import io.moreless.tide2.util.setVisibilityIf
import io.moreless.tide2.fragment.TideFragment
import org.wellatra.kpreferences.set
import java.util.concurrent.TimeUnit

/**
 * The breath screen's root: a pager of BreathModeFragment pages (one per breath mode), the start
 * and stop buttons, the phase guide while a session runs. It hosts the settings panel
 * (BreathHomeFragment) and opens the report when the session's record is saved.
 */
class BreathFragment : TideFragment() {

    /** The durations (minutes) the mode pages offer. */
    val durationValues: IntArray
        get() = resources.getIntArray(R.array.values_breath_duration)

    /** The pickers' labels for [durationValues], in the same order. */
    val durationEntries: Array<String>
        get() = durationValues.map { TimeUnit.MINUTES.formatHoursMinutesMediumAbbrev(resources, it.toLong()) }.toTypedArray()

    /**
     * Reads from resources on every access, so onActivityCreated takes one copy and shares it with
     * the adapter, the index lookups and the swipe check.
     */
    private val modes: Array<String>
        get() = resources.getStringArray(R.array.values_breath_modes)

    /** The mode of the page shown: the "mode" argument (a quick start names one) until swiped. */
    var currentMode: String = ""
        private set

    /**
     * Set while the activity has the timer service bound; when it is null, startBreath returns
     * false and swipes are let through.
     */
    private var service: BreathTimerService? = null
    /** The record of the session that just ended, until the service has stored it. */
    private var savedRecord: BreathRecord? = null
    private val listener = SessionListener()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_breath, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val modes = modes
        // Saved state comes first, then a "mode" argument but only if it names one of the modes,
        // and otherwise the first mode.
        currentMode = savedInstanceState?.getString(KEY_MODE)
                ?: arguments?.getString(KEY_MODE)?.takeIf { it in modes } ?: modes[0]
        val pager = view!!.findViewById<ViewPager>(R.id.breathModePager)!!
        pager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount() = modes.size

            // Each page receives its mode under the same "mode" key, which currentPage later
            // matches against currentMode.
            override fun getItem(position: Int): Fragment =
                    Fragment.instantiate(context, BreathModeFragment::class.java.name, Bundle().apply { putString(KEY_MODE, modes[position]) })
        }
        pager.currentItem = modes.indexOf(currentMode)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // While the service is in any phase other than IDLE, a swipe is undone by
                // returning to the running mode's page, and currentMode is left unchanged.
                if (service?.let { it.breathState != Phase.IDLE } == true) {
                    pager.currentItem = modes.indexOf(currentMode)
                    return
                }
                currentMode = modes[position]
                preferences[StatePreferences.INSTANCE.breathModeSwiped] = true
            }
        })
        view!!.findViewById<View>(R.id.breathStartButton)!!.setOnClickListener { startBreath() }
        view!!.findViewById<View>(R.id.breathSettingsButton)!!.setOnClickListener { showSettingsPanel() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Because the saved mode is read before the argument, recreation keeps the last swiped
        // page.
        outState.putString(KEY_MODE, currentMode)
    }

    override fun onStart() {
        super.onStart()
        (activity as BreathActivity).addListener(listener)
        // The insert event is received only between onStart and onStop; an event posted while
        // stopped leaves savedRecord pending.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        (activity as BreathActivity).removeListener(listener)
        super.onStop()
    }

    /** A page began its setup (its duration picker opened): the settings panel gives way. */
    fun onBreathStarted() {
        (childFragmentManager.findFragmentByTag(TAG_PANEL) as? BreathHomeFragment)?.dismiss()
    }

    /**
     * The pager keeps several pages as child fragments, so the page for currentMode is picked by
     * its mode; the result is null if that page has not been created.
     */
    private fun currentPage(): BreathModeFragment? =
            childFragmentManager.fragments.firstOrNull { it is BreathModeFragment && it.breathMode.mode == currentMode } as BreathModeFragment?

    /** Plays the page's start animation and starts the session on the bound service. */
    fun startBreath(): Boolean {
        // Returns false and does nothing when no service is bound, when there is no page for the
        // mode, or when the service declines; the animation starts only after the service accepts.
        val service = service ?: return false
        val page = currentPage() ?: return false
        if (!service.startBreath(page.breathMode)) return false
        page.buildAnimation(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {}
        }).start()
        return true
    }

    private fun showSettingsPanel() {
        // The tag check keeps a second tap from opening another panel over the first.
        if (childFragmentManager.findFragmentByTag(TAG_PANEL) != null) return
        BreathHomeFragment().show(childFragmentManager, TAG_PANEL)
    }

    /** Once the ended session's record is stored, its report opens with the day's summary. */
    @Subscribe
    fun onBreathRecordInserted(event: BreathRecordInsertedEvent) {
        // Only the insert of the record handed over by onRecordSaved opens a report; savedRecord
        // is cleared first so a repeated event cannot open a second report.
        if (event.inserted.localId != savedRecord?.localId) return
        savedRecord = null
        showReport(event.inserted)
    }

    /** Shows the report of the saved session over this screen. */
    private fun showReport(record: BreathRecord) {
        // Returns when the fragment is detached; the background summary load is given the
        // application context.
        val context = context?.applicationContext ?: return
        val main = Handler(Looper.getMainLooper())
        // The summary is read off the main thread; the report is added back on it.
        task { record.loadSummary(context) } success { summary -> main.post {
            val args = Bundle()
            io.moreless.tide2.bundle.TideBundleKt.setBreathRecord(args, record)
            io.moreless.tide2.bundle.TideBundleKt.setStatSummary(args, summary)
            executeAfterFragmentResumed(false, ReportLaunchAction(args))
        } }
    }

    private fun updateState(phase: Phase) {
        val root = view ?: return
        // Start and settings are passed the idle condition and stop and the phase label its
        // opposite, so the two pairs always get opposite arguments.
        val idle = phase == Phase.IDLE
        root.findViewById<View>(R.id.breathStartButton)!!.setVisibilityIf(idle)
        root.findViewById<View>(R.id.breathSettingsButton)!!.setVisibilityIf(idle)
        root.findViewById<View>(R.id.breathStopButton)!!.setVisibilityIf(!idle)
        root.findViewById<View>(R.id.breathPhaseLabel)!!.setVisibilityIf(!idle)
        // The pager is held on the running mode.
        root.findViewById<ViewPager>(R.id.breathModePager)!!.isEnabled = idle
    }

    private fun showAction(itemIndex: Int) {
        val service = service ?: return
        // The action is the one at itemIndex among the mode's actions for the current phase; a
        // missing mode or an out-of-range index leaves the label unchanged.
        val action = service.breathMode?.actionsFor(service.breathState)?.getOrNull(itemIndex) ?: return
        // Only INHALE and EXHALE have their own labels; every other action type shows the hold
        // label.
        val label = when (action.type) {
            BreathMode.Action.ActionType.INHALE -> R.string.label_breath_inhale
            BreathMode.Action.ActionType.EXHALE -> R.string.label_breath_exhale
            else -> R.string.label_breath_hold
        }
        view?.findViewById<TextView>(R.id.breathPhaseLabel)?.setText(label)
    }

    private inner class SessionListener : BreathActivity.BreathListener() {
        override fun onServiceBound(service: BreathTimerService) {
            super.onServiceBound(service)
            this@BreathFragment.service = service
            // The stop button is wired only once a service is bound, and updateState then brings
            // the controls in line with whatever phase the service is already in.
            view?.findViewById<View>(R.id.breathStopButton)?.setOnClickListener(TimerToggleListener(service))
            updateState(service.breathState)
        }

        override fun onServiceUnbound(service: BreathTimerService?) {
            // Dropping the reference makes startBreath return false and lets pages be swiped
            // again.
            this@BreathFragment.service = null
        }

        override fun onPhaseChanged(state: Phase, oldState: Phase) {
            updateState(state)
            if (state == Phase.FINALE) view?.findViewById<TextView>(R.id.breathPhaseLabel)?.setText(R.string.label_breath_finish)
        }

        override fun onCountdownTick(millis: Long) {
            // Adding 999 rounds up to whole seconds: 1500 ms shows 2, 1000 ms shows 1, and 1 ms
            // still shows 1 rather than 0.
            val seconds = TimeUnit.MILLISECONDS.toSeconds(millis + 999)
            view?.findViewById<TextView>(R.id.breathPhaseLabel)?.text = seconds.toString()
        }

        override fun onItemStarted(stepIndex: Int, itemIndex: Int) {
            showAction(itemIndex)
        }

        override fun onRecordSaved(record: BreathRecord) {
            savedRecord = record
        }
    }

    companion object {
        /**
         * One key serves the fragment's argument, its saved state and each page's argument.
         */
        private const val KEY_MODE = "mode"
        private const val TAG_PANEL = "tide.breath.panel"
    }
}
