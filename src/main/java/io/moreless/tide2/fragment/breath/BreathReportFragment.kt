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
import io.moreless.tide2.bundle.getBreathRecord
import io.moreless.tide2.bundle.getDateTimestamp
import io.moreless.tide2.bundle.getStatSummary
import io.moreless.tide2.bundle.setBreathRecord
import io.moreless.tide2.bundle.setStatSummary
import io.moreless.tide2.database.TideDatabase
import io.moreless.tide2.fragment.report.ModeReportFragment
import io.moreless.tide2.init.OrdinalFormatter
import io.moreless.tide2.model.BreathMode
import io.moreless.tide2.model.BreathRecord
import io.moreless.tide2.event.BreathRecordInsertedEvent
import io.moreless.tide2.model.stat.StatSummary
import io.moreless.tide2.util.animateButtons
import io.moreless.tide2.util.animation.withTarget
import io.moreless.tide2.util.greetingForTime
import io.moreless.tide2.util.setDate
import io.moreless.tide2.util.toMidnight
import io.moreless.tide2.util.toRelativeStringWithNight
import io.moreless.tide2.util.weakDelegate
import io.moreless.tide2.view.breath.BreathParticlesView
import java.util.Calendar
import java.util.Date
import kotlin.math.min
import ll.I.I.lII.I
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class BreathReportFragment: ModeReportFragment<ReportContentBreathBinding>() {

    companion object {

        fun BreathRecord.loadSummary(context: Context): StatSummary? {
            val calendar = Calendar.getInstance().setDate(startTime).toMidnight()
            return TideDatabase.getInstance(context).presetDao.findBreath(calendar.timeInMillis)
        }

        fun BreathRecord.loadMode(context: Context): BreathMode? {
            return BreathMode.find(context, mode)
        }

        private fun matches478Pattern(mode: BreathMode): Boolean = mode.mode == "4-7-8-0"
    }

    private data class BreathReportData(val summary: StatSummary?,
                                        val mode: BreathMode?,
                                        val count: Int)

    override fun ll(savedInstanceState: Bundle?) {
        super.ll(savedInstanceState)
        view!!.findViewById<ViewPager>(R.id.reportPages).addOnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
            val width = right - left
            val height = bottom - top
            view!!.findViewById<BreathParticlesView>(R.id.breathReportParticles).apply {
                centerPoint.set(left + width / 2F, top + height / 2F)
                minRadius = (min(width, height) * 0.3F).toInt()
                maxRadius = width
                invalidate()
            }
        }
        val mode = mode
        val calendar = Calendar.getInstance()
        val context = u_()
        val timestamp = mode?.startTime ?: Date()
        view!!.findViewById<TextView>(R.id.reportGreeting).text = calendar.setDate(timestamp).greetingForTime(context)
    }

    override fun lIIl() {
        super.lIIl()
        EventBus.getDefault().register(this)
    }

    override fun l() {
        EventBus.getDefault().unregister(this)
        super.l()
    }

    override fun createBinding(inflater: LayoutInflater, layout: ViewGroup?,
                               id: Int): ReportContentBreathBinding {
        return ReportContentBreathBinding.inflate(inflater, layout, false).apply {
            (breathReportBubble.layoutParams as ConstraintLayout.LayoutParams).lIlIII = 0.84F
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState) as ConstraintLayout
        inflater.inflate(R.layout.include_breath_report, view)
        return view
    }

    override fun getPageCount(): Int = 1

    override fun bindPage(binding: ReportContentBreathBinding, page: Int) {
        val mode = mode
        val date = mode?.startTime ?: Date()
        // Weak references keep the background load from holding the fragment and its binding.
        val weakSelf by weakDelegate(this)
        val weakBinding by weakDelegate(binding)
        ll.I.I.I {
            val fragment = weakSelf ?: throw InterruptedException()
            val context = fragment.context ?: throw InterruptedException()
            val summary = mode?.loadSummary(context) ?: fragment.summary
            val statsDao = TideDatabase.getInstance(context).statsDao
            val breathMode = mode?.loadMode(context)
            BreathReportData(summary, breathMode, statsDao.prepareState())
        }.I { (summary, breathMode, preset) ->
            val fragment = weakSelf ?: return@I
            val binding = weakBinding ?: return@I
            binding.reportModel = summary?.takeIf { it.count > 0 }
            binding.breathModel = breathMode
            binding.date = date
            if (breathMode != null && matches478Pattern(breathMode)) {
                fragment.resetParticles()
            }
            fragment.setSubtitleCount(preset)
        }
    }

    override fun onContentReady() {
        view!!.run {
            arrayOf<View>(findViewById(R.id.reportGreeting), findViewById(R.id.reportGreetingSubtitle),
                    findViewById(R.id.reportShare), findViewById(R.id.reportFinish),
                    findViewById(R.id.reportPages)).forEach {
                visibilityAnimator.animateButtons(it)
            }
            if (summary.count > 0) {
                arrayOf<View>(findViewById(R.id.reportGreeting), findViewById(R.id.reportGreetingSubtitle),
                        findViewById(R.id.reportShare), findViewById(R.id.reportFinish)).forEach {
                    visibilityAnimator.setAnimator(it, 0, AnimationPresets.createBounce(), true, 1)
                }
            }
        }
    }

    override fun showContent(loading: Boolean) {
        super.showContent(loading)
        if (loading) {
            view!!.run {
                arrayOf<View>(findViewById(R.id.breathReportDuration),
                        findViewById(R.id.breathReportRelativeTime)).forEach {
                    ButtonAnimations.createSlideUpIn().withTarget(it).start()
                }
                ButtonAnimations.createBounceIn().withTarget(findViewById<View>(R.id.breathReportBubble)).start()
            }
        }
    }

    @Subscribe
    fun onBreathRecordInserted(event: BreathRecordInsertedEvent) {
        if (event.inserted.localId == mode?.localId) {
            setSubtitleCount(event.preset)
        }
    }

    override fun sharePage(binding: ReportContentBreathBinding) {
        val summary = binding.reportModel ?: return
        val mode = mode
        startActivity(Intent(context, BreathReportShareActivity::class.java).apply {
            putExtras(Bundle().apply {
                setBreathRecord(mode)
                setStatSummary(summary)
            })
        })
    }

    override fun isShareEnabledAt(page: Int): Boolean = summary.count > 0

    private fun resetParticles() {
        val root = view ?: return
        root.findViewById<BreathParticlesView>(R.id.breathReportParticles).apply {
            emitBrownianParticles(20)
            brownianAlphaScale = 1F
            brownianEmitProgress = 1F
        }
    }

    private fun setSubtitleCount(preset: Int) {
        val context = context ?: return
        val breathMode = mode
        val subtitle = view?.findViewById<TextView>(R.id.reportGreetingSubtitle) ?: return
        val textRes = if (breathMode != null) {
            getString(R.string.label_breath_report_greetings_subtitle,
                    OrdinalFormatter.create(context).format(preset))
        } else {
            reportDate.toRelativeStringWithNight(context)
        }
        subtitle.text = textRes
    }

    private val reportDate: Date
        get() = arguments!!.getDateTimestamp() ?: summary.date

    private val summary: StatSummary
        get() = arguments!!.getStatSummary()!!

    private val mode: BreathRecord?
        get() = arguments!!.getBreathRecord()
}
