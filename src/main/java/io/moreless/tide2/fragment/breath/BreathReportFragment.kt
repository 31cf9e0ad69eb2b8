/*
 * Shows the report screen after a breath session, built from fragment arguments: a required
 * StatSummary, an optional BreathRecord and an optional date timestamp. bindPage loads a fresh
 * summary, the breath mode and the stored stats count on a background task. It then applies them
 * to the binding on the UI thread, holding the fragment and binding only weakly. onActivityCreated
 * sizes the particle view from the pager's layout and sets the greeting. Between onStart and
 * onStop the fragment listens on the EventBus, so record-insert events can update the subtitle
 * count.
 */
package io.moreless.tide2.fragment.breath

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.moreless.tide2.R
import io.moreless.tide2.activity.share.BreathReportShareActivity
import io.moreless.tide2.animation.AnimationPresets
import io.moreless.tide2.animation.ButtonAnimations
import io.moreless.tide2.binding.ReportContentBreathBinding
import io.moreless.tide2.bundle.TideBundleKt
import io.moreless.tide2.database.TideDatabase
import io.moreless.tide2.fragment.report.ModeReportFragment
import io.moreless.tide2.init.OrdinalFormatter
import io.moreless.tide2.model.BreathMode
import io.moreless.tide2.model.BreathRecord
import io.moreless.tide2.event.BreathRecordInsertedEvent
import io.moreless.tide2.model.stat.StatSummary
import io.moreless.tide2.util.animateButtons
import io.moreless.tide2.animation3.AnimatorExtKt
import io.moreless.tide2.util.greetingForTime
import io.moreless.tide2.util.setDate
import io.moreless.tide2.util.toMidnight
import io.moreless.tide2.util.DateKt
import io.moreless.tide2.util.WeakDelegateKt
import io.moreless.tide2.view.breath.BreathParticlesView
import java.util.Calendar
import java.util.Date
import kotlin.math.min
import nl.komponents.kovenant.task
import nl.komponents.kovenant.ui.successUi
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class BreathReportFragment: ModeReportFragment<ReportContentBreathBinding>() {

    companion object {

        /**
         * Queries breath stats from midnight of the record's start day up to now. For example, a
         * record started at 14:30 yields the range 00:00 that day to the current time. It is a
         * database call, so bindPage runs it inside the background task.
         */
        fun BreathRecord.loadSummary(context: Context): StatSummary? {
            val calendar = Calendar.getInstance().setDate(startTime).toMidnight()
            return TideDatabase.getInstance(context).presetDao.findBreath(calendar.timeInMillis, System.currentTimeMillis())
        }

        /**
         * Resolves the record's mode string through BreathMode.sLoader; the result may be null.
         */
        fun BreathRecord.loadMode(context: Context): BreathMode? {
            return BreathMode.sLoader.load(context, mode)
        }

        /**
         * Exact string match, so only the "4-7-8-0" mode triggers the particle reset in bindPage.
         */
        private fun matches478Pattern(mode: BreathMode): Boolean = mode.mode == "4-7-8-0"
    }

    /**
     * Groups the three background results so the successUi block can destructure them in this
     * order.
     */
    private data class BreathReportData(val summary: StatSummary?,
                                        val mode: BreathMode?,
                                        val count: Int)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        /**
         * Recomputed on every pager layout change. The centre is the middle of the pager bounds,
         * minRadius is 30% of the smaller side and maxRadius is the width. For example, 1000x800
         * gives minRadius 240 and maxRadius 1000.
         */
        view!!.findViewById<ViewPager>(R.id.reportPages)!!.addOnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
            val width = right - left
            val height = bottom - top
            view!!.findViewById<BreathParticlesView>(R.id.breathReportParticles)!!.apply {
                centerPoint.set(left + width / 2F, top + height / 2F)
                minRadius = (min(width, height) * 0.3F).toInt()
                maxRadius = width
                invalidate()
            }
        }
        val mode = mode
        val calendar = Calendar.getInstance()
        val context = requireContext()
        /**
         * Without a record, the greeting is chosen from the current time.
         */
        val timestamp = mode?.startTime ?: Date()
        view!!.findViewById<TextView>(R.id.reportGreeting)!!.text = calendar.setDate(timestamp).greetingForTime(context)
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started; onStop unregisters before super.onStop, so the subscriber
        // never runs once the fragment has stopped.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun createBinding(inflater: LayoutInflater, layout: ViewGroup,
                               id: Int): ReportContentBreathBinding {
        // attachToRoot is false, so the caller decides where the binding's root goes. The bubble
        // takes 84% of its constrained width.
        return ReportContentBreathBinding.inflate(inflater, layout, false).apply {
            (bubbleView.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = 0.84F
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState) as ConstraintLayout
        // The cast requires super.onCreateView to return a ConstraintLayout; the included layout
        // is appended to it.
        inflater.inflate(R.layout.include_breath_report, view)
        return view
    }

    override fun getPageCount(): Int = 1

    override fun bindPage(binding: ReportContentBreathBinding, page: Int) {
        val mode = mode
        val date = mode?.startTime ?: Date()
        // Weak references keep the background load from holding the fragment and its binding.
        val weakSelf by WeakDelegateKt.weakDelegate(this)
        val weakBinding by WeakDelegateKt.weakDelegate(binding)
        task {
            // Throwing fails the promise, so successUi is skipped when the fragment or its context
            // is already gone.
            val fragment = weakSelf ?: throw InterruptedException()
            val context = fragment.context ?: throw InterruptedException()
            // Falls back to the argument summary when there is no record or the query returns
            // null.
            val summary = mode?.loadSummary(context) ?: fragment.summary
            val statsDao = TideDatabase.getInstance(context).statsDao
            val breathMode = mode?.loadMode(context)
            BreathReportData(summary, breathMode, statsDao.count())
        } successUi { (summary, breathMode, preset) ->
            val fragment = weakSelf ?: return@successUi
            val binding = weakBinding ?: return@successUi
            // A summary with count 0 is stored as null. sharePage then returns without sharing.
            binding.reportModel = summary?.takeIf { it.count > 0 }
            binding.setBreathModel(breathMode)
            binding.setDate(date)
            if (breathMode != null && matches478Pattern(breathMode)) {
                fragment.resetParticles()
            }
            // The third value is statsDao.count(), shown as an ordinal in the subtitle.
            fragment.setSubtitleCount(preset)
        }
    }

    override fun onContentReady() {
        view!!.run {
            // The greeting, subtitle, share and finish buttons and the pager all get the button
            // visibility animation.
            arrayOf<View>(findViewById(R.id.reportGreeting)!!, findViewById(R.id.reportGreetingSubtitle)!!,
                    findViewById(R.id.reportShare)!!, findViewById(R.id.reportFinish)!!,
                    findViewById(R.id.reportPages)!!).forEach {
                visibilityAnimator.animateButtons(it)
            }
            // Only when the argument summary has entries do the four buttons, without the pager,
            // also get a bounce animator.
            if (summary.count > 0) {
                arrayOf<View>(findViewById(R.id.reportGreeting)!!, findViewById(R.id.reportGreetingSubtitle)!!,
                        findViewById(R.id.reportShare)!!, findViewById(R.id.reportFinish)!!).forEach {
                    visibilityAnimator.setAnimator(it, 0, AnimationPresets.createBounce(), true, 1)
                }
            }
        }
    }

    override fun showContent(loading: Boolean) {
        super.showContent(loading)
        // The slide-up and bounce-in animations run only for the loading call.
        if (loading) {
            view!!.run {
                arrayOf<View>(findViewById(R.id.countView)!!,
                        findViewById(R.id.titleText)!!).forEach {
                    AnimatorExtKt.withTarget(ButtonAnimations.INSTANCE.createSlideUpIn(), it).start()
                }
                AnimatorExtKt.withTarget(ButtonAnimations.INSTANCE.createBounceIn(), findViewById<View>(R.id.bubbleView)).start()
            }
        }
    }

    @Subscribe
    fun onBreathRecordInserted(event: BreathRecordInsertedEvent) {
        // Updates the subtitle only for the event whose inserted record has the same localId as
        // the shown record.
        if (event.inserted.localId == mode?.localId) {
            setSubtitleCount(event.count)
        }
    }

    override fun sharePage(binding: ReportContentBreathBinding) {
        // Nothing is shared until bindPage has set a non-empty reportModel.
        val summary = binding.reportModel ?: return
        val mode = mode
        startActivity(Intent(context, BreathReportShareActivity::class.java).apply {
            putExtras(Bundle().apply {
                TideBundleKt.setBreathRecord(this, mode)
                TideBundleKt.setStatSummary(this, summary)
            })
        })
    }

    /**
     * Uses the argument summary, not the reloaded reportModel, so the two can disagree.
     */
    override fun isShareEnabledAt(page: Int): Boolean = summary.count > 0

    private fun resetParticles() {
        val root = view ?: return
        root.findViewById<BreathParticlesView>(R.id.breathReportParticles)!!.apply {
            // Emits 20 Brownian particles and sets both the alpha scale and the emit progress to
            // full.
            emitBrownianParticles(20)
            brownianAlphaScale = 1F
            brownianEmitProgress = 1F
        }
    }

    /**
     * With a record, the count is formatted as an ordinal in the greeting subtitle, e.g. 3 becomes
     * the localized ordinal of 3. Without one, the subtitle shows reportDate as a relative string.
     * It returns silently when detached or when the view has no subtitle.
     */
    private fun setSubtitleCount(preset: Int) {
        val context = context ?: return
        val breathMode = mode
        val subtitle = view?.findViewById<TextView>(R.id.reportGreetingSubtitle) ?: return
        val textRes = if (breathMode != null) {
            getString(R.string.label_breath_report_greetings_subtitle,
                    OrdinalFormatter.FACTORY.create(context).format(preset))
        } else {
            DateKt.toRelativeStringWithNight(reportDate, context, false)
        }
        subtitle.text = textRes
    }

    /**
     * The date argument wins; otherwise the summary's time is used.
     */
    private val reportDate: Date
        get() = TideBundleKt.getDateTimestamp(arguments!!) ?: summary.time

    /**
     * Precondition: the arguments must contain a StatSummary, otherwise this throws.
     */
    private val summary: StatSummary
        get() = TideBundleKt.getStatSummary(arguments!!)!!

    /**
     * Null when the report was opened without a breath record.
     */
    private val mode: BreathRecord?
        get() = TideBundleKt.getBreathRecord(arguments!!)
}
