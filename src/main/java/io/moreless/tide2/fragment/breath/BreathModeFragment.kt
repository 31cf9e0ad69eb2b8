/*
 * Shows one breath mode as a page inside a parent BreathFragment: its bubble, a header with the
 * mode name, and a picker for session length. The picker stores an index into the parent's
 * durationValues; each change is saved to preferences and the duration and cycle-count labels are
 * rebuilt. Runnables posted on views switch between the name header and the picker after three
 * idle seconds, and flash the subtitle. Binding and views come from onCreateView and are used from
 * onActivityCreated on. The activity listener and EventBus are attached only between onStart and
 * onStop. buildAnimation assembles the bubble-to-countdown sequence that callers start through
 * AnimationResult.
 */
package io.moreless.tide2.fragment.breath

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import io.moreless.tide.core.PhaseScheduler
import io.moreless.tide2.R
import io.moreless.tide2.activity.BreathActivity
import io.moreless.tide2.animation.ButtonAnimations
import io.moreless.tide2.animation.FadeAnimators
import io.moreless.tide2.animation2.ScaleXYProperty
import io.moreless.tide2.animation2.ViewSizeRelativeYProperty
import io.moreless.tide2.animation3.AnimatorExtKt
import io.moreless.tide2.animation3.AnimatorSetsKt
import io.moreless.tide2.binding.FragmentBreathModeBinding
import io.moreless.tide2.bundle.AppPreferences.BreathPreferences
import io.moreless.tide2.bundle.AppPreferences.StatePreferences
import io.moreless.tide2.event.BreathConfigChangeEvent
import io.moreless.tide2.fragment.TideFragment
import io.moreless.tide2.model.BreathMode
import io.moreless.tide2.model.BreathRecord
import io.moreless.tide2.service.BreathTimerService
import io.moreless.tide2.util.formatHoursMinutesMediumAbbrev
import io.moreless.tide2.util.animateButtons
import io.moreless.tide2.util.animateVisibility
import io.moreless.tide2.util.setVisibilityIf
import io.moreless.tide2.view.BubbleView
import io.moreless.tide2.view.TideButton
import io.moreless.tide2.view.TideTextView
import io.moreless.tide2.view.ValuePicker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.wellatra.kpreferences.get
import org.wellatra.kpreferences.set
import java.util.LinkedList
import java.util.concurrent.TimeUnit

class BreathModeFragment : TideFragment() {

    /**
     * Loaded in onActivityCreated from the "mode" argument; reading it earlier throws because it
     * is still uninitialized.
     */
    lateinit var breathMode: BreathMode
        private set

    private lateinit var binding: FragmentBreathModeBinding

    /**
     * Posted on the root view by postHideDelayed, so the picker falls back to the name header
     * three seconds after the last interaction.
     */
    private val showPageModeNameRunnable: Runnable = Runnable { showPageName() }
    private val showSubtitleRunnable: Runnable = Runnable { showSubtitle(false) }
    private val hideSubtitleRunnable: Runnable = Runnable { hideSubtitleView() }

    private val activityListener = BreathActivityListener()

    /**
     * The cast throws ClassCastException if this page is hosted by anything other than a
     * BreathFragment.
     */
    private val pageDurations: IntArray
        get() = (parentFragment as BreathFragment).durationValues

    /**
     * The picker holds an index, not minutes. With durationValues [5, 10, 20] and picker value 2,
     * the getter returns 20; a value of -1 is read as index 0, giving 5.
     */
    var duration: Int
        get() {
            val durationPicker: ValuePicker = requireView().findViewById(R.id.durationPicker)!!
            return pageDurations[durationPicker.value.takeUnless { it == -1 } ?: 0]
        }
        set(duration) {
            // indexOf returns -1 when the minutes are not in durationValues, and the getter maps
            // that back to the first entry.
            val durationPicker: ValuePicker = requireView().findViewById(R.id.durationPicker)!!
            durationPicker.value = pageDurations.indexOf(duration)
        }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both arguments and the "mode" string must be present, otherwise the non-null assertions
        // throw.
        breathMode = BreathMode.sLoader.load(context!!, arguments!!.getString("mode")!!)

        binding.setModel(breathMode)

        // Tapping the header opens the picker and restarts the three-second countdown back to the
        // header.
        requireView().findViewById<ConstraintLayout>(R.id.pageModeNameContainer)!!
                .setOnClickListener {
                    showDurationPickerView()
                    cancelHideCallbacks()
                    postHideDelayed()
                }

        // The container is clickable only while the picker is shown, so a tap outside the picker
        // returns to the header at once.
        requireView().findViewById<ConstraintLayout>(R.id.breathModeContainer)!!
                .setOnClickListener {
                    cancelHideCallbacks()
                    showPageName()
                }

        val durationPicker: ValuePicker = requireView().findViewById(R.id.durationPicker)!!
        durationPicker.setEntries((parentFragment as BreathFragment).durationEntries)
        // The new minutes are saved before the labels are rebuilt, so both read the same value;
        // the revert timer is restarted.
        durationPicker.setOnValueChangedListener { _, _, _ ->
            preferences[BreathPreferences.INSTANCE.durationMins] = duration
            updateDurationLabels()
            cancelHideCallbacks()
            postHideDelayed()
        }
        // Every scroll state cancels the pending revert. Only the stopped state re-posts it, so
        // the header never returns while the user is still scrolling.
        requireView().findViewById<ValuePicker>(R.id.durationPicker)!!
                .setOnScrollListener { _, scrollState ->
                    cancelHideCallbacks()
                    // 0: scrolling has stopped
                    if (scrollState == 0) {
                        postHideDelayed()
                    }
                }
        // The picker has to be set from preferences before the labels read duration from it.
        this.loadDurationFromPrefs()
        this.updateDurationLabels()
        // The subtitle is shown only on first creation, not after a state restore.
        if (savedInstanceState == null) {
            showSubtitle(true)
        }
        // This runs after the picker is set up, and it does nothing unless this page is the
        // parent's current mode.
        playBubbleAnimation()
    }

    override fun onStart() {
        super.onStart()
        (activity as BreathActivity).addListener(activityListener)
        // Registration mirrors onStop, which unregisters in reverse order.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        (activity as BreathActivity).removeListener(activityListener)
        super.onStop()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding must exist before onActivityCreated calls setModel on it.
        this.binding = FragmentBreathModeBinding.inflate(inflater, container, false)
        return this.binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The subtitle, header, picker container and setup container are registered with
        // visibilityAnimator so that later animateVisibility calls fade them. The subtitle also
        // gets its own fade-in animator.
        visibilityAnimator.animateButtons(requireView().findViewById<TideTextView>(R.id.breathModeSubtitle)!!)
        visibilityAnimator.setAnimator(requireView().findViewById<TideTextView>(R.id.breathModeSubtitle)!!, 0, FadeAnimators.INSTANCE.createFadeInWithReset(300L, TimeUnit.MILLISECONDS, 500L, TimeUnit.MILLISECONDS), true, 1)
        visibilityAnimator.animateButtons(requireView().findViewById<ConstraintLayout>(R.id.pageModeNameContainer)!!)
        visibilityAnimator.animateButtons(requireView().findViewById<ConstraintLayout>(R.id.durationPickerContainer)!!)
        visibilityAnimator.animateButtons(requireView().findViewById<FrameLayout>(R.id.pageModeSetupContainer)!!)
    }

    /**
     * The pager may call this before the view exists, in which case nothing is done. The subtitle
     * is shown only once the view has been laid out (width > 0).
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        val view = this.view ?: return

        if (isVisibleToUser) {
            loadDurationFromPrefs()
            updateDurationLabels()
            if (view.width > 0) {
                showSubtitle(false)
            }
        } else {
            hideSubtitleView()
        }
    }

    /**
     * Other pages or screens post this event when the breath config changes.
     */
    @Subscribe
    fun onBreathConfigChangeEvent(event: BreathConfigChangeEvent) {
        // Reloads only when the duration changes, not on other edits to the config.
        if (event.config.duration != event.oldConfig.duration) {
            loadDurationFromPrefs()
            updateDurationLabels()
        }
    }

    fun loadDurationFromPrefs() {
        duration = preferences[BreathPreferences.INSTANCE.durationMins]
    }

    fun updateDurationLabels() {
        // Both labels derive from duration; the count uses the mode's normalized frequency
        // preference for this mode.
        requireView().findViewById<TideTextView>(R.id.pageDurationLabel)!!.text = TimeUnit.MINUTES.formatHoursMinutesMediumAbbrev(resources, duration.toLong())
        val frequencyMins = breathMode.normalizeFrequency(preferences[BreathPreferences.INSTANCE.frequencyPrefFor(breathMode)])
        val count = breathMode.cycleCount(frequencyMins, duration.toLong(), TimeUnit.MINUTES)
        requireView().findViewById<TextView>(R.id.pageCountLabel)!!.text = resources.getQuantityString(R.plurals.label_num_times, count, count)
    }

    /**
     * Plays the bubble scale first. Then the bubble fade-out, the introduction fade-in and delayed
     * fade-out, and the countdown 3, 2, 1 all run at the same time. The caller's listener is
     * attached to the whole set.
     */
    fun buildAnimation(listener: Animator.AnimatorListener): AnimationResult {
        val bubble = requireView().findViewById<BubbleView>(R.id.breathModeBubble)!!
        val scaleAnimation = ObjectAnimator.ofFloat(bubble, ScaleXYProperty.INSTANCE, 1f, 10f).apply {
            // 800 ms in total, which also feeds the returned duration.
            duration = 600L + 200L
        }
        val bubbleAlphaAnimation = ObjectAnimator.ofFloat(bubble, View.ALPHA, 1f, 0f).apply {
            duration = 4650L
        }
        val introFadeInAnimation = AnimatorExtKt.withDuration(ObjectAnimator.ofFloat(requireView().findViewById<TideTextView>(R.id.breathIntroduction)!!, View.ALPHA, 0f, 1f),
                1, TimeUnit.SECONDS)
        val introFadeOutAnimation = AnimatorExtKt.withStartDelay(AnimatorExtKt.withDuration(ObjectAnimator.ofFloat(requireView().findViewById<TideTextView>(R.id.breathIntroduction)!!, View.ALPHA, 1f, 0f),
                1, TimeUnit.SECONDS),
                2500L + 150L, TimeUnit.MILLISECONDS)
        val countdownAnimations = arrayOf(
                ButtonAnimations.INSTANCE.createButtonFadeIn(requireView().findViewById<TideButton>(R.id.breathCountdown)!!, 3),
                ButtonAnimations.INSTANCE.createButtonFadeIn(requireView().findViewById<TideButton>(R.id.breathCountdown)!!, 2),
                ButtonAnimations.INSTANCE.createButtonFadeIn(requireView().findViewById<TideButton>(R.id.breathCountdown)!!, 1)
        )
        val animSet = AnimatorSetsKt.sequentially(scaleAnimation, AnimatorSetsKt.together(bubbleAlphaAnimation, AnimatorSetsKt.sequentially(introFadeInAnimation, introFadeOutAnimation),
                AnimatorSetsKt.sequentially(*countdownAnimations)))
        animSet.addListener(listener)
        // The first lambda shows the intro and hides the setup container. It also resets the
        // bubble and intro values and hides the subtitle. The second lambda hides the intro again.
        // Both skip their work if the view is gone.
        AnimatorExtKt.withListeners(animSet, null, {
            view?.apply {
                val introductionView = requireView().findViewById<TideTextView>(R.id.breathIntroduction)!!
                introductionView.setVisibilityIf(true)
                requireView().findViewById<FrameLayout>(R.id.pageModeSetupContainer)!!
                        .animateVisibility(false, visibilityAnimator)

                ScaleXYProperty.INSTANCE.setScaleXY(bubble, 1f)
                introductionView.alpha = 0f
                bubble.alpha = 1f
                hideSubtitleView()
            }
        }, { animation ->
            view?.apply {
                requireView().findViewById<TideTextView>(R.id.breathIntroduction)!!
                        .setVisibilityIf(false)
            }
        }, null, null, null)
        // Scales the result by the system animator duration setting so it matches real playback
        // time.
        val scaleDurationLevel = FadeAnimators.INSTANCE.getAnimatorDurationScale(context!!.contentResolver)
        // Counts only the scale and bubble fade: (800 + 4650) × 1.0 = 5450 ms at normal scale, or
        // 2725 ms at scale 0.5. The intro and countdown run in parallel with the bubble fade.
        return AnimationResult(((scaleAnimation.duration + bubbleAlphaAnimation.duration) * scaleDurationLevel).toLong(), animSet)
    }

    /**
     * Slides the bubble and setup container up from 0.3 of their height, over 600 ms with
     * deceleration, while fading them in over 200 ms. All four animators play together.
     */
    private fun playBubbleAnimation() {
        val breathFragment = parentFragment
        if (breathFragment !is BreathFragment) return
        if (breathFragment.currentMode != breathMode.mode) return
        val rootView = view ?: return

        val animSet = AnimatorSet()
        val viewSizeRelativeYProperty = ViewSizeRelativeYProperty(this.requireView().findViewById<BubbleView>(R.id.breathModeBubble)!!)
        val animators = LinkedList<Animator>()
        val fadeViews = arrayOf(requireView().findViewById<BubbleView>(R.id.breathModeBubble)!!,
                requireView().findViewById<FrameLayout>(R.id.pageModeSetupContainer)!!)
        for (v in fadeViews) {
            animators.add(AnimatorExtKt.withDuration(AnimatorExtKt.withInterpolator(ObjectAnimator.ofFloat(v, viewSizeRelativeYProperty, 0.3f, 0f),
                    android.support.v4.view.animation.LinearOutSlowInInterpolator()), 600, TimeUnit.MILLISECONDS))
            animators.add(AnimatorExtKt.withDuration(ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f), 200, TimeUnit.MILLISECONDS))
        }
        animSet.playTogether(animators)

        // Alpha is zeroed and the set rewound so that neither view flashes at full opacity during
        // the 300 ms delay before start.
        requireView().findViewById<BubbleView>(R.id.breathModeBubble)!!.alpha = 0f
        requireView().findViewById<FrameLayout>(R.id.pageModeSetupContainer)!!.alpha = 0f
        AnimatorExtKt.rewind(animSet)

        rootView.postDelayed({ animSet.start() }, 300L)
    }

    /**
     * Making the container unclickable again lets taps reach the header instead of the container.
     */
    fun showPageName() {
        view ?: return
        cancelHideCallbacks()
        requireView().findViewById<ConstraintLayout>(R.id.breathModeContainer)!!.isClickable = false
        requireView().findViewById<ConstraintLayout>(R.id.pageModeNameContainer)!!.animateVisibility(true, visibilityAnimator)
        requireView().findViewById<ConstraintLayout>(R.id.durationPickerContainer)!!.animateVisibility(false, visibilityAnimator)
    }

    /**
     * Does nothing until the breathModeSwiped preference is set. With initial true, it waits 700
     * ms and then reruns itself with false. That call fades the subtitle in and schedules it to
     * hide 3 s later.
     */
    private fun showSubtitle(initial: Boolean) {
        view ?: return
        if (!preferences[StatePreferences.INSTANCE.breathModeSwiped]) return
        val subtitleView = requireView().findViewById<TideTextView>(R.id.breathModeSubtitle)!!
        // Both pending callbacks are removed so that repeated calls never leave two timers
        // running.
        subtitleView.removeCallbacks(hideSubtitleRunnable)
        subtitleView.removeCallbacks(showSubtitleRunnable)
        if (initial) {
            subtitleView.postDelayed(showSubtitleRunnable, 700L)
        } else {
            subtitleView.animateVisibility(true, visibilityAnimator)
            subtitleView.postDelayed(hideSubtitleRunnable, 3000L)
        }
    }

    /**
     * Cancels the pending auto-hide first so it cannot fire after an explicit hide.
     */
    private fun hideSubtitleView() {
        view ?: return
        val subtitleView = requireView().findViewById<TideTextView>(R.id.breathModeSubtitle)!!
        subtitleView.removeCallbacks(hideSubtitleRunnable)
        subtitleView.animateVisibility(false, visibilityAnimator)
    }

    /**
     * Also notifies the parent through onBreathStarted whenever the picker opens.
     */
    private fun showDurationPickerView() {
        view ?: return
        requireView().findViewById<ConstraintLayout>(R.id.breathModeContainer)!!.isClickable = true
        requireView().findViewById<ConstraintLayout>(R.id.pageModeNameContainer)!!.animateVisibility(false, visibilityAnimator)
        requireView().findViewById<ConstraintLayout>(R.id.durationPickerContainer)!!.animateVisibility(true, visibilityAnimator)
        (parentFragment as? BreathFragment)?.onBreathStarted()
    }

    /**
     * Both helpers use the root view's queue and are no-ops without a view.
     */
    private fun cancelHideCallbacks() {
        view?.removeCallbacks(showPageModeNameRunnable)
    }

    private fun postHideDelayed() {
        view?.postDelayed(showPageModeNameRunnable, TimeUnit.SECONDS.toMillis(3))
    }

    // The support library's Fragment has no requireView.
    private fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView")

    /**
     * Bundles the scaled lead time from buildAnimation with the set, which is still unstarted.
     */
    class AnimationResult(val duration: Long, val animator: Animator) {
        fun start() {
            animator.start()
        }
    }

    /**
     * Attached only between onStart and onStop, so resetBubble can rely on the view existing.
     */
    private inner class BreathActivityListener : BreathActivity.BreathListener() {
        /**
         * True until the first bind, so the bind that happens when the listener is attached never
         * resets the bubble. Later binds reset it only if the timer service is idle.
         */
        private var initialized = true

        override fun onServiceBound(service: BreathTimerService) {
            super.onServiceBound(service)
            if (!initialized && service.breathState == PhaseScheduler.Phase.IDLE) {
                resetBubble()
            }
            initialized = false
        }

        /**
         * A saved record always restores the bubble and setup container, whatever the timer state.
         */
        override fun onRecordSaved(record: BreathRecord) {
            resetBubble()
        }

        /**
         * Undoes the end state of buildAnimation: the setup container fades back in, and the
         * bubble returns to scale 1 and full opacity.
         */
        private fun resetBubble() {
            requireView().findViewById<FrameLayout>(R.id.pageModeSetupContainer)!!.animateVisibility(true, visibilityAnimator)
            val bubble = requireView().findViewById<BubbleView>(R.id.breathModeBubble)!!
            ScaleXYProperty.INSTANCE.setScaleXY(bubble, 1f)
            bubble.alpha = 1f
        }
    }

}
