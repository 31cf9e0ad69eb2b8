/*
 * Drives a settings panel for focus sessions: it shows the chosen focus length, a natural sound
 * switch, today's focus count, and links to a report and to more settings. Tapping the duration
 * row swaps it for a scrolling picker. The picker hides itself three seconds after scrolling
 * stops, or at once when an entry is picked. The duration and sound choice are read from and
 * written to the shared preferences, and config change events received while started refresh the
 * shown duration. Today's summary is loaded off the main thread and must be present before the
 * report can open.
 */
package io.moreless.tide2.fragment.focus

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import io.moreless.tide2.R
import io.moreless.tide2.activity.ServiceActivity
import io.moreless.tide2.adapter.PickerAdapter
import io.moreless.tide2.bundle.AppPreferences
import io.moreless.tide2.bundle.TideBundleKt
import io.moreless.tide2.database.TideDatabase
import io.moreless.tide2.fragment.dialog.PanelDialogFragment
import io.moreless.tide2.model.TransitionConfig
import io.moreless.tide2.event.FocusConfigChangeEvent
import io.moreless.tide2.model.stat.StatSummary
import io.moreless.tide2.util.addFragmentOfClass
import io.moreless.tide2.util.animateButtons
import io.moreless.tide2.util.animateVisibility
import io.moreless.tide2.util.formatHoursMinutes
import io.moreless.tide2.util.formatHoursMinutesMediumAbbrev
import io.moreless.tide2.util.toMidnight
import io.moreless.tide2.util.WeakDelegateKt
import io.moreless.tide2.view.CountTextView
import io.moreless.tide2.view.TideTextView
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import nl.komponents.kovenant.task
import nl.komponents.kovenant.ui.successUi
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.wellatra.kpreferences.get
import org.wellatra.kpreferences.set

class FocusSettingsFragment : PanelDialogFragment() {
    /**
     * Held as one instance so that removeCallbacks in cancelHide can match the exact runnable
     * posted by scheduleHide.
     */
    private val hideRunnable: Runnable = Runnable { hidePanel() }
    /**
     * Stays null until the background query succeeds; openSummary does nothing while it is null.
     */
    private var session: StatSummary? = null
    /**
     * Built in onActivityCreated; revealIn and the picker callbacks use it afterwards, so they
     * must not run before then.
     */
    private lateinit var pickerAdapter: PickerAdapter

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Stored duration in minutes, used both to preselect a picker entry and to label the
        // duration row.
        val duration = preferences[AppPreferences.FocusPreferences.INSTANCE.focusDurationMins]
        pickerAdapter = PickerAdapter().apply {
            // Each minute value from the resource array becomes an entry with a formatted label
            // and the raw minutes as its value.
            addAll(resources.getIntArray(R.array.values_focus_time).map {
                PickerAdapter.Entry(TimeUnit.MINUTES.formatHoursMinutesMediumAbbrev(resources, it.toLong()), it)
            })
            setSelectedIndex(findIndexOfValueAtLeast(duration))
        }

        val soundToggle = view!!.findViewById<SwitchCompat>(R.id.naturalSoundToggle)!!
        soundToggle.isChecked = preferences[AppPreferences.FocusPreferences.INSTANCE.soundEnabled]

        view!!.findViewById<RecyclerView>(R.id.focusDurationPicker)!!.adapter = pickerAdapter

        val durationView = view!!.findViewById<TideTextView>(R.id.focusDurationValue)!!
        durationView.text = resources.getQuantityString(R.plurals.label_num_minutes, duration, duration)
        view!!.findViewById<TideTextView>(R.id.moreSettingsLabel)!!.setOnClickListener {
            // When tryRevealOut returns false, the settings screen opens at once instead of after
            // the reveal.
            if (!tryRevealOut(this::openSettings)) openSettings()
        }
        soundToggle.setOnCheckedChangeListener { _, isChecked ->
            preferences[AppPreferences.FocusPreferences.INSTANCE.soundEnabled] = isChecked
        }

        val callbacks = PickerCallbacks()
        // The same object is both the selection listener and the scroll listener, so picking and
        // scrolling share the hide timer.
        pickerAdapter.setListener(callbacks)

        // A negative selection is skipped so that no scroll is requested to an invalid position.
        if (pickerAdapter.selectedValue >= 0) {
            val rv = view!!.findViewById<RecyclerView>(R.id.focusDurationPicker)!!
            val decor = rv.layoutManager as LinearLayoutManager
            decor.scrollToPosition(pickerAdapter.selectedValue)
        }

        view!!.findViewById<RecyclerView>(R.id.focusDurationPicker)!!.addOnScrollListener(callbacks)

        view!!.findViewById<LinearLayout>(R.id.focusDurationItem)!!.setOnClickListener {
            revealIn()
            // Starts the three-second countdown right away, so the picker closes even if the user
            // never scrolls.
            scheduleHide()
        }

        view!!.findViewById<LinearLayout>(R.id.focusTodayItem)!!.setOnClickListener {
            if (!tryRevealOut(this::openSummary)) openSummary()
        }

        // Loads today's focus summary in the background without keeping the fragment alive
        val weakThis by WeakDelegateKt.weakDelegate(this)
        task {
            // Throwing fails the task when the fragment has gone, so the successUi block never
            // runs.
            val ctx = weakThis?.context ?: throw InterruptedException()
            // The query window runs from today's midnight to now.
            val startTime = Calendar.getInstance().toMidnight()
            return@task TideDatabase.getInstance(ctx).presetDao.findFocus(startTime.timeInMillis, System.currentTimeMillis())
        } successUi { result ->
            weakThis?.session = result
            // A null result is shown as a count of zero.
            weakThis?.view?.findViewById<CountTextView>(R.id.focusCountValue)?.setValue(result?.count
                    ?: 0)
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop, so events sent while stopped are not
        // delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun createPanelContent(inflater: LayoutInflater, container: ViewGroup,
                                    savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.include_focus_settings_panel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val defaults = view!!.findViewById<LinearLayout>(R.id.focusDurationItem)!!
        // Both views that revealIn and hidePanel swap are handed to the shared visibility animator
        // here.
        visibilityAnimator.animateButtons(defaults)
        val picker = view!!.findViewById<RecyclerView>(R.id.focusDurationPicker)!!
        visibilityAnimator.animateButtons(picker)
    }

    @Subscribe
    fun onFocusConfigChanged(event: FocusConfigChangeEvent) {
        // Only a changed duration rewrites the label; the event carries it in milliseconds, unlike
        // the minutes used in onActivityCreated.
        if (event.config.duration != event.oldConfig.duration) {
            val durationView = view!!.findViewById<TideTextView>(R.id.focusDurationValue)!!
            durationView.text = TimeUnit.MILLISECONDS.formatHoursMinutes(resources, event.config.duration)
        }
    }

    private fun revealIn() {
        // Returns when no view exists, since every step below looks up views.
        if (view == null) return
        val duration = preferences[AppPreferences.FocusPreferences.INSTANCE.focusDurationMins]
        // Reselects from the stored preference so the picker matches any change made since it was
        // last shown.
        pickerAdapter.setSelectedIndex(pickerAdapter.findIndexOfValueAtLeast(duration))

        val decor = view!!.findViewById<RecyclerView>(R.id.focusDurationPicker)!!.layoutManager as LinearLayoutManager
        // These are the visible positions, for example 2..6. With a selection of 8 the list
        // scrolls; with 4 it stays put, so the list does not jump.
        val range = decor.findFirstVisibleItemPosition()..decor.findLastVisibleItemPosition()
        if (!range.contains(pickerAdapter.selectedValue)) {
            decor.scrollToPosition(pickerAdapter.selectedValue)
        }

        view!!.findViewById<LinearLayout>(R.id.focusDurationItem)!!
                .animateVisibility(false, visibilityAnimator)
        view!!.findViewById<RecyclerView>(R.id.focusDurationPicker)!!
                .animateVisibility(true, visibilityAnimator, 4)
    }

    private fun hidePanel() {
        // hideRunnable can fire after a delay, so a missing view ends the call before any lookup.
        if (view == null) return
        view!!.findViewById<LinearLayout>(R.id.focusDurationItem)!!
                .animateVisibility(true, visibilityAnimator)
        view!!.findViewById<RecyclerView>(R.id.focusDurationPicker)!!
                .animateVisibility(false, visibilityAnimator, 4)
    }

    private fun cancelHide() {
        view?.removeCallbacks(hideRunnable)
    }

    private fun scheduleHide() {
        // Waits three seconds, that is 3000 ms, before hidePanel runs.
        view?.postDelayed(hideRunnable, TimeUnit.SECONDS.toMillis(3))
    }

    private inner class PickerCallbacks : RecyclerView.OnScrollListener(), PickerAdapter.EntrySelectionListener {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Any scroll state change stops the pending hide. State 0 is
            // RecyclerView.SCROLL_STATE_IDLE, so the timer restarts only once scrolling stops.
            cancelHide()
            if (newState == 0) scheduleHide()
        }

        override fun onEntrySelected(selectedIndex: Int, entry: PickerAdapter.Entry) {
            // Saves the picked minutes, so the next revealIn preselects this entry.
            preferences[AppPreferences.FocusPreferences.INSTANCE.focusDurationMins] = entry.value
            pickerAdapter.setSelectedIndex(selectedIndex)

            // Removing the pending runnable keeps it from running hidePanel a second time later.
            cancelHide()
            hidePanel()
        }
    }

    private fun openSummary() {
        // Does nothing if today's summary has not loaded or the arguments hold no daily picture.
        val summary = session ?: return
        val scene = TideBundleKt.getDailyPic(arguments!!) ?: return
        (activity as? ServiceActivity<*>)?.setIntentHandled(true)
        executeAfterFragmentResumed { fragment ->
            val args = Bundle()
            TideBundleKt.setStatSummary(args, summary)
            TideBundleKt.setDailyPic(args, scene)
            TideBundleKt.setDateTimestamp(args, Date())
            this@FocusSettingsFragment.addFragmentOfClass(FocusReportFragment::class.java,
                    "tide.focus.report", args, TransitionConfig.FACTORY.blurFadeConfig(
                    R.id.modeReportLayout, intArrayOf(co.springtech.mindmate.R.id.reportPagesIndicator), false))
            // The panel is dismissed only after the report fragment has been added.
            fragment.dismiss()
        }
    }

    private fun openSettings() {
        executeAfterFragmentResumed { fragment ->
            (fragment.parentFragment as? FocusTimerFragment)?.let {
                it.addFragmentOfClass(FocusSettingsFragment2::class.java,
                        "tide.focus.settings",
                        transitionConfig = TransitionConfig.FACTORY.blurFadeConfig(R.id.preferencesLayout,
                                intArrayOf(), false))
                fragment.dismiss()
            }
        }
    }
}
