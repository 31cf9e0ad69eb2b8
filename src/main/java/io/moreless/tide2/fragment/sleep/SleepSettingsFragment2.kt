/*
 * Shows a dialog panel of sleep settings for one sleep type: a sleep-sound toggle, an alarm
 * toggle, a sound-duration picker, and links to today's summary and the full settings screen. The
 * toggles and the picker read and write shared preferences directly. The picker is a RecyclerView
 * that expands on tap and collapses through one delayed Runnable, which scrolling postpones and
 * selection fires at once. Two background tasks load today's stat summary and sleep report and
 * hand them back on the UI thread. Event-bus registration, done in onStart and undone in onStop,
 * keeps the duration label in step with config changes made elsewhere.
 */
package io.moreless.tide2.fragment.sleep

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.moreless.tide.session.SleepPhase
import io.moreless.tide2.R
import io.moreless.tide2.activity.ServiceActivity
import io.moreless.tide2.adapter.PickerAdapter
import io.moreless.tide2.bundle.AppPreferences.SleepPreferences
import io.moreless.tide2.bundle.TideBundleKt
import io.moreless.tide2.database.TideDatabase
import io.moreless.tide2.fragment.dialog.PanelDialogFragment
import io.moreless.tide2.model.SleepReport
import io.moreless.tide2.model.TransitionConfig
import io.moreless.tide2.event.SleepConfigChangeEvent
import io.moreless.tide2.model.stat.StatSummary
import io.moreless.tide2.util.addFragmentOfClass
import io.moreless.tide2.util.animateButtons
import io.moreless.tide2.util.animateVisibility
import io.moreless.tide2.util.formatHoursMinutesMediumAbbrev
import io.moreless.tide2.util.scrollToItem
import io.moreless.tide2.util.visibleRange
import io.moreless.tide2.util.setVisibilityIf
import io.moreless.tide2.util.toMidnight
import io.moreless.tide2.util.WeakDelegateKt.weakDelegate
import kotlinx.android.synthetic.main.include_sleep_settings_panel.*
import nl.komponents.kovenant.task
import nl.komponents.kovenant.ui.successUi
import org.greenrobot.eventbus.Subscribe
import org.wellatra.kpreferences.get
import org.wellatra.kpreferences.set
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class SleepSettingsFragment2 : PanelDialogFragment() {

    private lateinit var pickerAdapter: PickerAdapter
    private var statSummary: StatSummary? = null
    private var sleepReport: SleepReport? = null

    /**
     * Read from the fragment arguments with both results non-null asserted, so the fragment must
     * be created with a sleep type in its arguments.
     */
    private val sleepType: String
        get() = TideBundleKt.getSleepType(arguments!!)!!

    /**
     * Backed by a separate preference per sleep type, so the nap alarm and the sleep alarm switch
     * independently.
     */
    private var isAlarmEnabled: Boolean
        get() = preferences[SleepPreferences.INSTANCE.prefForSleepType(sleepType)]
        set(value) {
            preferences[SleepPreferences.INSTANCE.prefForSleepType(sleepType)] = value
        }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val selectedDuration = selectedDuration
        pickerAdapter = PickerAdapter()
        // -2 stands for "sound off" and precedes the configured durations
        val durations = intArrayOf(-2) + resources.getIntArray(R.array.values_sleep_sound_duration)
        pickerAdapter.addAll(durations.map { PickerAdapter.Entry(durationLabel(it.toLong()), it) })
        // The initial selection comes from the stored preference; when sound is disabled,
        // selectedDuration is -2 and the lookup is made with the "off" entry's value.
        pickerAdapter.selectedIndex = pickerAdapter.findIndexOfValueAtLeast(selectedDuration)

        val sleepType = sleepType
        sleepSoundToggle.isChecked = preferences[SleepPreferences.INSTANCE.soundEnabled]
        alarmToggle.isChecked = isAlarmEnabled
        alarmToggle.setText(
                when (sleepType != "nap") {
                    true -> R.string.preference_title_sleep_alarm
                    false -> R.string.preference_title_nap_alarm
                }
        )
        sleepSoundDurationPicker.adapter = pickerAdapter

        sleepSoundDurationValue.text = durationLabel(selectedDuration.toLong())

        moreSettingsLabel.setOnClickListener {
            // tryRevealOut runs the block itself when it returns true; on false, openSettings is
            // called directly so the tap is never lost.
            if (!tryRevealOut {
                        openSettings()
                    }) {
                openSettings()
            }
        }

        sleepSoundToggle.setOnCheckedChangeListener { _, checked ->
            preferences[SleepPreferences.INSTANCE.soundEnabled] = checked
        }
        alarmToggle.setOnCheckedChangeListener { _, checked ->
            isAlarmEnabled = checked
        }

        val listener = SoundPickerListener()
        pickerAdapter.setListener(listener)
        // Skips the initial scroll for negative values, which covers the "off" entry (-2).
        if (pickerAdapter.selectedValue >= 0) {
            val layoutManager = sleepSoundDurationPicker.layoutManager as LinearLayoutManager
            layoutManager.scrollToItem(pickerAdapter.selectedValue)
        }
        sleepSoundDurationPicker.addOnScrollListener(listener)

        // Opening the picker from the collapsed row also arms the three-second auto-collapse.
        sleepSoundDurationItem.setOnClickListener {
            expandPicker()
            scheduleCollapse()
        }

        sleepTodayItem.setOnClickListener {
            if (!tryRevealOut {
                        openSummary()
                    }) {
                openSummary()
            }
        }

        // Background tasks only hold this fragment weakly
        val weakThis by weakDelegate(this)
        task {
            // A missing context (fragment gone) rejects the promise, so the successUi block below
            // does not run.
            val context = weakThis?.context ?: throw InterruptedException()
            // Queries cover today from local midnight up to now.
            val now = Calendar.getInstance().toMidnight().timeInMillis
            val preset = TideDatabase.getInstance(context).presetDao
            when (sleepType != "nap") {
                true -> preset.findSleep(now, System.currentTimeMillis())
                false -> preset.findNap(now, System.currentTimeMillis())
            }
        } successUi { statSummary ->
            weakThis?.statSummary = statSummary
            // A null summary or count shows as 0.
            weakThis?.sleepCountValue?.setValue((statSummary?.count ?: 0).toFloat())
        }

        task {
            val context = weakThis?.context ?: throw InterruptedException()
            val start = Calendar.getInstance().toMidnight().timeInMillis
            val end = System.currentTimeMillis()
            val dao = TideDatabase.getInstance(context).dailyPicDao
            val sleep = dao.getByNameBetween("sleep", start, end)
            val nap = dao.getByNameBetween("nap", start, end)
            // Both rows cover the same midnight-to-now window as the summary above; the report is
            // only stored here and used later by openSummary.
            SleepReport(sleep, nap)
        } successUi { sleepReport ->
            weakThis?.sleepReport = sleepReport
        }
    }

    override fun onStart() {
        super.onStart()
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        // Visibility is recomputed on each start because the sleep service's phase can change
        // while the panel is stopped.
        updateSoundPanelVisibility()
    }

    override fun onStop() {
        // Unregisters before super.onStop, mirroring the registration in onStart.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun createPanelContent(inflater: LayoutInflater, container: ViewGroup,
            savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.include_sleep_settings_panel, container, false)
    }

    override fun setupViews(view: View, savedInstanceState: Bundle?) {
        super.setupViews(view, savedInstanceState)
        visibilityAnimator.animateButtons(sleepSoundDurationItem)
        visibilityAnimator.animateButtons(sleepSoundDurationPicker)
    }

    @Subscribe
    fun onSleepConfigChanged(event: SleepConfigChangeEvent) {
        // Only a change to the duration or to the on/off flag can alter the label, so other config
        // changes are ignored.
        if (event.config.soundDuration != event.oldConfig.soundDuration
                || event.config.soundEnabled != event.oldConfig.soundEnabled) {
            refreshDurationValue()
        }
    }

    private fun refreshDurationValue() {
        val selectedDuration = selectedDuration
        sleepSoundDurationValue.text = durationLabel(selectedDuration.toLong())
    }

    /**
     * Folds two preferences into one picker value: -2 when sound is off, otherwise the stored
     * minutes.
     */
    private val selectedDuration: Int
        get() = if (!preferences[SleepPreferences.INSTANCE.soundEnabled]) {
            -2
        } else preferences[SleepPreferences.INSTANCE.soundDurationMins].toInt()

    /**
     * Choosing "off" clears only the enabled flag and leaves the stored minutes alone. For
     * example, after picking 30 and then "off", soundDurationMins stays 30, and selectedDuration
     * returns 30 again once sound is re-enabled.
     */
    private fun saveSoundDuration(duration: Int) {
        if (duration == -2) {
            preferences[SleepPreferences.INSTANCE.soundEnabled] = false
            return
        }
        preferences[SleepPreferences.INSTANCE.soundEnabled] = true
        preferences[SleepPreferences.INSTANCE.soundDurationMins] = duration
    }

    /**
     * Values -2, -1 and 0 map to the fixed off, infinite and intelligent labels; any other value
     * is treated as a count of minutes, so 90 is formatted as an hours-and-minutes abbreviation.
     */
    private fun durationLabel(duration: Long): String {
        if (duration == -2L) return getString(R.string.label_sleep_sound_duration_off)
        if (duration == -1L) return getString(R.string.label_sleep_sound_duration_infinite)
        if (duration == 0L) return getString(R.string.label_sleep_sound_duration_intelligent)
        return TimeUnit.MINUTES.formatHoursMinutesMediumAbbrev(resources, duration)
    }

    private fun updateSoundPanelVisibility() {
        // Without a SleepFragment parent, neither view's visibility is touched.
        val fragment = parentFragment as? SleepFragment ?: return
        val state = fragment.sleepService?.state ?: SleepPhase.IDLE
        // The two views are shown in exclusive phases: the on/off toggle only while idle, the
        // duration container only outside idle. A missing service counts as idle.
        sleepSoundToggle.setVisibilityIf(state == SleepPhase.IDLE)
        sleepSoundDurationContainer.setVisibilityIf(state != SleepPhase.IDLE)
    }

    /**
     * One shared instance, so removeCallbacks in cancelCollapse can find and cancel the exact
     * Runnable posted by scheduleCollapse.
     */
    private val hideRunnable = Runnable { collapsePicker() }

    private fun expandPicker() {
        if (view == null) return
        // Syncs the selection with the preferences on each expand, since an event may have changed
        // them while the picker was hidden.
        pickerAdapter.selectedIndex = pickerAdapter.findIndexOfValueAtLeast(selectedDuration)

        val layoutManager = sleepSoundDurationPicker.layoutManager as LinearLayoutManager
        val visibleRange = layoutManager.visibleRange()
        // Scrolls only when the selection is off screen, which avoids a jump when it is already
        // visible.
        if (pickerAdapter.selectedValue !in visibleRange) {
            layoutManager.scrollToItem(pickerAdapter.selectedValue)
        }
        sleepSoundDurationItem.animateVisibility(false, visibilityAnimator)
        sleepSoundDurationPicker.animateVisibility(true, visibilityAnimator)
    }

    private fun collapsePicker() {
        if (view == null) return
        sleepSoundDurationItem.animateVisibility(true, visibilityAnimator)
        sleepSoundDurationPicker.animateVisibility(false, visibilityAnimator)
    }

    private fun cancelCollapse() {
        view?.removeCallbacks(hideRunnable)
    }

    private fun scheduleCollapse() {
        // Posting goes through the view, so nothing is scheduled when the view is gone.
        view?.postDelayed(hideRunnable, TimeUnit.SECONDS.toMillis(3))
    }

    private fun openSummary() {
        // Does nothing until the background report task has delivered a result, so an early tap is
        // dropped.
        val report = sleepReport ?: return
        val fragment = parentFragment as? SleepFragment ?: return
        val sleepFragment by weakDelegate(fragment)
        (activity as? ServiceActivity<*>)?.setIntentHandled(true)
        executeAfterFragmentResumed { au ->
            au.dismiss()
            val f = sleepFragment ?: return@executeAfterFragmentResumed
            val bundle = Bundle()
            TideBundleKt.setDateTimestamp(bundle, Date())
            TideBundleKt.setSleepReport(bundle, report)
            f.addFragmentOfClass(SleepReportFragment::class.java, "tide.sleep.report", bundle,
                    TransitionConfig.FACTORY.fadeConfig(R.id.modeReportLayout, IntArray(0), false))
        }
    }

    private fun openSettings() {
        executeAfterFragmentResumed { au ->
            val f = au.parentFragment as? SleepFragment ?: return@executeAfterFragmentResumed
            f.addFragmentOfClass(SleepSettingsFragment::class.java, "tide.sleep.settings",
                    transitionConfig = TransitionConfig.FACTORY.blurFadeConfig(R.id.preferencesLayout, IntArray(0), false))
            au.dismiss()
        }
    }

    /**
     * Handles both picker taps and scroll state, so one object drives the auto-collapse timer.
     */
    private inner class SoundPickerListener : RecyclerView.OnScrollListener(), PickerAdapter.EntrySelectionListener {
        override fun onEntrySelected(position: Int, entry: PickerAdapter.Entry) {
            // Saves first, so the preferences already hold the new value when the picker
            // collapses.
            saveSoundDuration(entry.value)
            pickerAdapter.selectedIndex = position
            // Cancels any pending delayed collapse and closes the picker immediately instead.
            cancelCollapse()
            collapsePicker()
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Any scroll state change cancels the pending collapse, and only going idle re-arms
            // it, so the picker stays open while being dragged and closes three seconds after it
            // stops.
            cancelCollapse()
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scheduleCollapse()
            }
        }
    }
}
