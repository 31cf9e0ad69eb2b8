/*
 * Fills the share layout with a breath session. The stat summary and the breath record come from
 * the intent extras, the breath mode is loaded from the record's mode, and the date is the
 * record's start. ReportShareActivity drives the rest: it calls createBinding and bindContent, and
 * on send it calls createShareTask, whose ShareImageTask bitmap is saved through saveShareImage.
 */
package io.moreless.tide2.activity.share

import android.databinding.ViewDataBinding
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import io.moreless.tide2.R
import io.moreless.tide2.binding.ShareImageReportBreathBinding
import io.moreless.tide2.bundle.TideBundleKt
import io.moreless.tide2.model.BreathMode
import io.moreless.tide2.task.share.ShareImageTask
import nl.komponents.kovenant.Promise
import java.util.Date

/**
 * The breath report's share screen: the report card of the record and day summary in the extras
 * (BreathReportFragment.sharePage); the breath share image is sent.
 */
class BreathReportShareActivity : ReportShareActivity() {

    /**
     * A getter, so each use reads the extras again; the extras must be present.
     */
    private val summary get() = TideBundleKt.getStatSummary(intent.extras!!)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): ViewDataBinding =
            ShareImageReportBreathBinding.inflate(inflater)

    override fun bindContent(binding: ViewDataBinding, size: Point) {
        binding as ShareImageReportBreathBinding
        val record = TideBundleKt.getBreathRecord(intent.extras!!)
        binding.setReport(summary)
        binding.reportContent.setReportModel(summary)
        // Without a record the breath model is null, and the next line falls back to the current
        // date.
        binding.reportContent.setBreathModel(record?.let { BreathMode.sLoader.load(this, it.mode) })
        binding.reportContent.setDate(record?.startTime ?: Date())
    }

    override fun createShareTask(): Promise<Uri, Exception> = saveShareImage(
            ShareImageTask.INSTANCE.createShareImage(this, summary!!, resources.getBoolean(R.bool.value_share_qr_enabled)))
}
