/*
 * A pager item holder that shows one focus scene. It displays the scene name, a time label, and a
 * duration picker that opens when the timer ring is tapped in focus mode. Each picker change is
 * saved to the preferences. A single delayed runnable posted on the item view returns to the scene
 * name three seconds after the last interaction, and each interaction cancels and re-posts it.
 * Timer events come through a listener registered with the hosting activity between onAttach and
 * onDetach. The service is looked up through the activity on every access, so updates that need it
 * return early until it is available.
 */
package io.moreless.tide2.fragment.focus

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import com.shawnlin.numberpicker.NumberPicker
import io.moreless.tide.core.CountdownTimer
import io.moreless.tide.breath.PausableTimer
import io.moreless.tide.timer.TimerPresenter
import io.moreless.tide.session.FocusConfig
import io.moreless.tide.session.FocusRequest
import io.moreless.tide2.activity.FocusActivity
import io.moreless.tide2.adapter.PagerHolderAdapter
import io.moreless.tide2.animation2.ViewSizeRelativeYProperty
import io.moreless.tide2.bundle.AppPreferences
import io.moreless.tide2.init.VisibilityAnimator
import io.moreless.tide2.model.Scene
import io.moreless.tide2.service.FocusTimerService
import io.moreless.tide2.util.animateButtons
import io.moreless.tide2.util.flipVisibility
import io.moreless.tide2.util.animateVisibility
import io.moreless.tide2.animation3.AnimatorExtKt.rewind
import io.moreless.tide2.animation3.AnimatorExtKt.withDuration
import io.moreless.tide2.animation3.AnimatorExtKt.withInterpolator
import io.moreless.tide2.card.ViewBackgroundKt.setBackgroundActive
import io.moreless.tide2.card.ViewBackgroundKt.setBackgroundScene
import io.moreless.tide2.card.ViewBackgroundKt.timerDurationLabel
import io.moreless.tide2.util.isPointInCircle
import kotlinx.android.synthetic.main.list_item_focus_scene.view.*
import org.wellatra.kpreferences.get
import org.wellatra.kpreferences.set
import java.util.concurrent.TimeUnit

class FocusSceneHolder(
        itemView: View,
        val fragment: FocusTimerFragment,
        private val adapter: FocusTimerFragment.FocusScenePagerAdapter,
        private val visibilityAnimator: VisibilityAnimator
) : PagerHolderAdapter.PagerItemHolder(itemView) {


    private val listener = FocusListener()

    /**
     * Registers the animated containers and labels with the shared visibility animator and wires
     * the touch listeners once per holder.
     */
    init {
        visibilityAnimator.animateButtons(itemView.focusSceneContainer)
        visibilityAnimator.animateButtons(itemView.durationPickerContainer)
        visibilityAnimator.animateButtons(itemView.pageSceneNameContainer)


        visibilityAnimator.flipVisibility(itemView.pageSceneName, true)
        visibilityAnimator.flipVisibility(itemView.pageTimeLabel, true)

        itemView.focusSceneTimerRing.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Nothing happens without a service, and the picker opens only in focus mode; in
                // break modes the durations come from the service settings instead.
                val service = timerService ?: return
                if (service.mode != TimerPresenter.TimerMode.FOCUS) return
                showDurationPicker()
                // Cancelling before posting leaves at most one pending hide runnable instead of
                // stacking several.
                cancelHide()
                scheduleHide()
            }
        })
        itemView.focusSceneContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                cancelHide()

                showSceneName()
            }
        })
        // A touch is accepted only where isPointInCircle holds for its coordinates.
        itemView.durationPicker.setDownPositionChecker { v, event ->
            return@setDownPositionChecker v.isPointInCircle(event.x, event.y)
        }
        itemView.durationPicker.entries = fragment.durationEntries
        itemView.durationPicker.setOnValueChangedListener(object : NumberPicker.OnValueChangeListener {
            override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
                // Stores the minute value taken from durations, not the picker index, so
                // restoreDuration can map it back through indexOf.
                fragment.preferences[AppPreferences.FocusPreferences.INSTANCE.focusDurationMins] = selectedDuration
                updateTimeLabel()
                cancelHide()
                scheduleHide()
            }
        })
        itemView.durationPicker.setOnScrollListener(object : NumberPicker.OnScrollListener {
            override fun onScrollStateChange(view: NumberPicker, scrollState: Int) {
                cancelHide()
                // The hide stays cancelled while the picker scrolls and is re-posted only once it
                // settles, so a long fling is not cut off.
                if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
                    scheduleHide()
                }
            }
        })
    }

    private val durations: IntArray
        get() = fragment.durationValues

    /**
     * Evaluated on every access; it is null while the activity is not a FocusActivity or has no
     * service.
     */
    private val timerService: FocusTimerService?
        get() = (fragment.activity as? FocusActivity)?.service

    /**
     * Falls back to FOCUS when there is no service, so setSceneName still works before binding.
     */
    private val mode: TimerPresenter.TimerMode
        get() = timerService?.mode ?: TimerPresenter.TimerMode.FOCUS

    private val record: FocusConfig?
        get() = timerService?.settings


    /**
     * A picker value of -1 is read as index 0. The setter stores indexOf, which is -1 for a minute
     * value missing from durations. For example, with durations {15, 25, 45}, a stored 30 reads
     * back as 15 if the picker keeps -1.
     */
    var selectedDuration: Int
        get() = durations[if (itemView.durationPicker.value == -1) 0 else itemView.durationPicker.value]
        set(duration) {
            itemView.durationPicker.value = durations.indexOf(duration)
        }

    /**
     * Setting it restyles the background immediately, and bind passes the current value to
     * setBackgroundScene.
     */
    var active: Boolean = false
        set(value) {
            field = value
            setBackgroundActive(itemView, value)
        }


    /**
     * Registering here and removing in onDetach keeps timer events flowing only while the page is
     * attached.
     */
    override fun onAttach() {
        (fragment.activity as FocusActivity?)?.addFocusListener(listener)
    }

    override fun onDetach() {
        (fragment.activity as FocusActivity?)?.removeFocusListener(listener)
    }

    /**
     * Every page uses the same preference key, so re-reading it on selection shows a duration
     * chosen on another page.
     */
    override fun onSelectionChanged(selected: Boolean) {
        if (!selected) return
        restoreDuration()
    }


    /**
     * Resets the page to show the scene name with the picker closed, and applies timer visibility
     * without animation.
     */
    fun bind(scene: Scene) {
        restoreDuration()
        setSceneName(scene)
        updateTimeLabel()
        updateVisibility(false)
        showSceneName()
        setBackgroundScene(itemView, scene, active)
    }


    fun restoreDuration() {
        selectedDuration = fragment.preferences[AppPreferences.FocusPreferences.INSTANCE.focusDurationMins]
    }

    fun setSceneName(scene: Scene) {
        // Break modes show the service's shared break name instead of the scene's own label.
        itemView.pageSceneName.text = when (mode) {
            TimerPresenter.TimerMode.FOCUS -> scene.name.resolveLabel(itemView.context)
            else -> FocusTimerService.breakSceneName
        }
    }

    fun updateTimeLabel() {
        // The label stays unchanged until the service settings are available.
        val record = record ?: return
        val duration = when (mode) {
            TimerPresenter.TimerMode.FOCUS -> selectedDuration.toLong()
            TimerPresenter.TimerMode.SHORT_BREAK -> TimeUnit.MILLISECONDS.toMinutes(record.shortBreakDuration)
            TimerPresenter.TimerMode.LONG_BREAK -> TimeUnit.MILLISECONDS.toMinutes(record.longBreakDuration)
        }
        itemView.pageTimeLabel.text = timerDurationLabel(mode, record)
    }

    fun updateVisibility(animated: Boolean) {
        val service = timerService ?: return
        // The scene container, name and time label are shown only while the countdown is IDLE and
        // hidden in any other state.
        val idle = service.state == CountdownTimer.State.IDLE
        itemView.focusSceneContainer.animateVisibility(idle, visibilityAnimator, animated = animated)
        itemView.pageSceneName.animateVisibility(idle, visibilityAnimator, animated = animated)
        itemView.pageTimeLabel.animateVisibility(idle, visibilityAnimator, animated = animated)
    }


    fun showSceneName() {
        cancelHide()
        // The container is clickable only while the picker is open, so tapping it then goes back
        // to the scene name through its click listener.
        itemView.focusSceneContainer.isClickable = false
        itemView.pageSceneNameContainer.animateVisibility(true, visibilityAnimator)
        itemView.durationPickerContainer.animateVisibility(false, visibilityAnimator)
    }


    private fun showDurationPicker() {
        itemView.focusSceneContainer.isClickable = true
        itemView.pageSceneNameContainer.animateVisibility(false, visibilityAnimator)
        itemView.durationPickerContainer.animateVisibility(true, visibilityAnimator)
    }


    private fun cancelHide() {
        itemView.removeCallbacks(hideRunnable)
    }

    // Returns to the scene name three seconds after the last picker interaction
    private fun scheduleHide() {
        itemView.postDelayed(hideRunnable, TimeUnit.SECONDS.toMillis(3))
    }

    /**
     * Kept as one instance so removeCallbacks in cancelHide matches what scheduleHide posted.
     */
    private val hideRunnable = Runnable { showSceneName() }

    fun playRingAnimation() {
        // Both animators are built without a target, and setTarget assigns the scene container to
        // them. The ring-relative Y value slides from 0.2 to 0 over 300 ms while alpha fades from
        // 0 to 1 over 100 ms. The set is rewound before its start is posted 300 ms later.
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(withDuration(withInterpolator(ObjectAnimator.ofFloat(null, ViewSizeRelativeYProperty(itemView.focusSceneTimerRing), 0.2f, 0f),
                android.support.v4.view.animation.FastOutSlowInInterpolator()),
                300, TimeUnit.MILLISECONDS),
                withDuration(ObjectAnimator.ofFloat(null, View.ALPHA, 0f, 1f), 100, TimeUnit.MILLISECONDS))
        animatorSet.setTarget(itemView.focusSceneContainer)
        rewind(animatorSet)
        itemView.postDelayed(animatorSet::start, 300)
    }

    /**
     * A newly started request closes the picker. A state change animates the idle-dependent
     * visibility, while service binding applies it without animation.
     */
    private inner class FocusListener : FocusActivity.FocusTimerListener() {
        override fun onRequestStarted(request: FocusRequest, mode: TimerPresenter.TimerMode, autoStarted: Boolean, record: PausableTimer, index: Int) {
            cancelHide()
            showSceneName()
        }

        override fun onStatusChanged(state: CountdownTimer.State, oldState: CountdownTimer.State) {
            updateVisibility(true)
        }

        override fun onServiceBound(service: FocusTimerService) {
            updateVisibility(false)
        }
    }

}
