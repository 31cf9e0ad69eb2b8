/*
 * Lets the user choose a nap length and turns it into a wake time that many minutes from now. The
 * length comes either from a scrolling picker of 5 to 120 minutes or from three fixed 15, 30 and
 * 60 buttons. The picker is the only place the current value is read, through napDurationMins.
 * Each change is written to the nap duration preference and followed by checkShakeStart.
 * onViewCreated registers show and hide animations for each transition code, onActivityCreated
 * restores the saved duration and mode, and showSleepTimes hides the timer and description once
 * the phase leaves IDLE.
 */
package io.moreless.tide2.fragment.sleep

import android.animation.ObjectAnimator
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import io.moreless.tide.session.SleepConfig
import io.moreless.tide.session.SleepPhase
import io.moreless.tide2.R
import io.moreless.tide2.activity.SleepActivity
import io.moreless.tide2.animation.AnimationPresets
import io.moreless.tide2.animation2.TranslateYRelativeProperty
import io.moreless.tide2.model.time.TimeOfDay
import io.moreless.tide2.animation3.AnimatorExtKt
import io.moreless.tide2.bundle.AppPreferences
import io.moreless.tide2.playback.ClockTimeKt
import io.moreless.tide2.util.animateButtons
import io.moreless.tide2.util.animateVisibility
import io.moreless.tide2.view.ValuePicker
import org.wellatra.kpreferences.get
import org.wellatra.kpreferences.set
import java.util.Calendar

class NapSetupFragment : AbstractShakeFragment() {

    override val title: String
        get() = "nap"

    /**
     * The picker holds an index, which is mapped back to minutes; index 5 gives 30.
     */
    private val napDurationMins: Long
        get() = napDurationOptions[view!!.findViewById<ValuePicker>(R.id.napTimePicker)!!.value]

    private fun applyNapDurationMins(minutes: Long) {
        // Minutes become the index of the first option not below them. For example, 17 gives index
        // 3 (20 minutes), and anything above 120 gives the last index (120).
        view!!.findViewById<ValuePicker>(R.id.napTimePicker)!!.value = indexOfAtLeast(napDurationOptions, minutes)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view!!.findViewById<ValuePicker>(R.id.napTimePicker)!!.run {
            // There is one label per option, in the same order as napDurationOptions, so picker
            // indices and array indices line up.
            entries = napDurationOptions.map { it.toString() }.toTypedArray()
            setOnValueChangedListener { _, _, newVal ->
                preferences[AppPreferences.TimePreferences.INSTANCE.napDurationMins] = napDurationOptions[newVal]
                checkShakeStart()
            }
        }

        view!!.findViewById<TextView>(R.id.customizePickerLabel)!!.setOnClickListener {
            applyCustomizedMode(true)
        }
        view!!.findViewById<TextView>(R.id.basicPickerLabel)!!.setOnClickListener {
            applyCustomizedMode(false)
        }

        // The buttons also move the picker, so that napDurationMins, updateOptionViews and
        // getTargetTime all see the new value.
        view!!.findViewById<TextView>(R.id.napTime15Min)!!.setOnClickListener {
            applyNapDurationMins(15)
            preferences[AppPreferences.TimePreferences.INSTANCE.napDurationMins] = 15L
            updateOptionViews()
            checkShakeStart()
        }
        view!!.findViewById<TextView>(R.id.napTime30Min)!!.setOnClickListener {
            applyNapDurationMins(30)
            preferences[AppPreferences.TimePreferences.INSTANCE.napDurationMins] = 30L
            updateOptionViews()
            checkShakeStart()
        }
        view!!.findViewById<TextView>(R.id.napTime60Min)!!.setOnClickListener {
            applyNapDurationMins(60)
            preferences[AppPreferences.TimePreferences.INSTANCE.napDurationMins] = 60L
            updateOptionViews()
            checkShakeStart()
        }

        // A saved value that is not a multiple of 5 is rounded up to the next picker option when
        // it is applied.
        val lastDurationMins = preferences[AppPreferences.TimePreferences.INSTANCE.napDurationMins]
        applyNapDurationMins(lastDurationMins)

        val lastCustomize = preferences[AppPreferences.StatePreferences.INSTANCE.lastNapCustomizeTime]
        // Restoring basic mode also snaps the value to 15, 30 or 60 and saves it, so opening the
        // screen can change the stored duration.
        applyCustomizedMode(lastCustomize)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_nap_setup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        visibilityAnimator.animateButtons(view.findViewById(R.id.napTimerContainer)!!)
        visibilityAnimator.animateButtons(view.findViewById(R.id.napAlarmDescription)!!)
        visibilityAnimator.animateButtons(view.findViewById(R.id.napTimeBasicContainer)!!)
        visibilityAnimator.animateButtons(view.findViewById(R.id.napTimeCustomizedContainer)!!)

        // The second argument 0 is View.VISIBLE, and the last argument is the transition code
        // matched against AnimationPresets.getTransitionCode in showSleepTimes.
        visibilityAnimator.setAnimator(view.findViewById(R.id.napTimerContainer), 0, AnimatorExtKt.withInterpolator(ObjectAnimator.ofFloat(view.findViewById(R.id.napTimerContainer), TranslateYRelativeProperty.INSTANCE, 0.33f, 0f).setDuration(300L), DecelerateInterpolator()), true, 0)
        visibilityAnimator.setAnimator(view.findViewById(R.id.napAlarmDescription), 0, AnimationPresets.createFadeInHideLater(), true, 1)
        visibilityAnimator.setAnimator(view.findViewById(R.id.napTimerContainer), 0, AnimationPresets.createFadeInShiftDelayed(), true, 1)

        // Code 2 is the one code given a hide animation for the timer container.
        visibilityAnimator.setAnimator(view.findViewById(R.id.napTimerContainer), View.INVISIBLE, AnimationPresets.createShiftFadeOut(), false, 2)

        visibilityAnimator.setAnimator(view.findViewById(R.id.napAlarmDescription), 0, AnimationPresets.createFadeInThenDelay(), true, 3)
        visibilityAnimator.setAnimator(view.findViewById(R.id.napTimerContainer), 0, AnimationPresets.createShiftFadeInDelayed(), true, 3)
    }

    /**
     * The wake time is now plus the picked minutes; a 30 minute nap started at 13:50 gives 14:20.
     */
    override fun getTargetTime(): Calendar = Calendar.getInstance().apply {
        add(Calendar.MINUTE, napDurationMins.toInt())
    }

    override fun showSleepDuration(config: SleepConfig) {
        val targetTime = TimeOfDay(getTargetTime())
        // Only the time of day of the target is kept, and nextAlarmCalendar resolves it against
        // the current time before its millis feed the label.
        val nextTime = ClockTimeKt.nextAlarmCalendar(targetTime, Calendar.getInstance())
        view!!.findViewById<TextView>(R.id.napAlarmDescription)!!.text = SleepActivity.getWakeUpTimeLabel(context!!, config, "nap", nextTime.timeInMillis)
    }

    override fun showSleepTimes(state: SleepPhase, oldState: SleepPhase) {
        val transitionCode = AnimationPresets.getTransitionCode(state, oldState)
        // Any phase other than IDLE hides both views as INVISIBLE, so they keep their layout
        // space.
        val willShowSleepTimes = state == SleepPhase.IDLE
        view!!.findViewById<FrameLayout>(R.id.napTimerContainer)!!.animateVisibility(willShowSleepTimes, visibilityAnimator, View.INVISIBLE, transitionCode)
        view!!.findViewById<TextView>(R.id.napAlarmDescription)!!.animateVisibility(willShowSleepTimes, visibilityAnimator, View.INVISIBLE, transitionCode)
    }

    private fun applyCustomizedMode(customized: Boolean) {
        view!!.findViewById<ConstraintLayout>(R.id.napTimeBasicContainer)!!.animateVisibility(!customized, visibilityAnimator, View.INVISIBLE)
        view!!.findViewById<ConstraintLayout>(R.id.napTimeCustomizedContainer)!!.animateVisibility(customized, visibilityAnimator, View.INVISIBLE)
        // Only switching to basic mode changes the value. A custom 45 snaps to 60, is saved, and
        // lights the 60 button.
        if (!customized) {
            snapToBasicNapOption()
            preferences[AppPreferences.TimePreferences.INSTANCE.napDurationMins] = napDurationMins
            updateOptionViews()
            checkShakeStart()
        }
        // The mode is saved on every call, including the restore in onActivityCreated.
        preferences[AppPreferences.StatePreferences.INSTANCE.lastNapCustomizeTime] = customized
    }

    private fun updateOptionViews() {
        val napDurationMins = napDurationMins
        // Each button and its unit label are activated together. A custom value such as 45 leaves
        // all six views off.
        view!!.findViewById<TextView>(R.id.napTime15Min)!!.isActivated = napDurationMins == 15L
        view!!.findViewById<TextView>(R.id.napUnit15Min)!!.isActivated = napDurationMins == 15L
        view!!.findViewById<TextView>(R.id.napTime30Min)!!.isActivated = napDurationMins == 30L
        view!!.findViewById<TextView>(R.id.napUnit30Min)!!.isActivated = napDurationMins == 30L
        view!!.findViewById<TextView>(R.id.napTime60Min)!!.isActivated = napDurationMins == 60L
        view!!.findViewById<TextView>(R.id.napUnit60Min)!!.isActivated = napDurationMins == 60L
    }

    private fun snapToBasicNapOption() {
        // The value snaps to the first basic option not below it; 20 becomes 30, and anything
        // above 60, such as 90, becomes 60.
        applyNapDurationMins(basicNapOptions[indexOfAtLeast(basicNapOptions, napDurationMins)])
    }

    // Index of the first option not below the given minutes, or the last index if there is none
    private fun indexOfAtLeast(options: LongArray, minutes: Long): Int {
        return (0 until options.size).firstOrNull { options[it] >= minutes } ?: options.lastIndex
    }

    companion object {
        private val basicNapOptions = longArrayOf(15L, 30L, 60L)
        /**
         * There are 24 values, from 5 to 120 in steps of 5. The picker's indices refer to this
         * array.
         */
        val napDurationOptions: LongArray = (5..120 step 5).map { it.toLong() }.toLongArray()
    }
}
