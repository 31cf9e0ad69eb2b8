package io.moreless.tide2.activity.share

import android.databinding.ViewDataBinding
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import io.moreless.tide2.R
import io.moreless.tide2.binding.FocusReportContentBinding
import io.moreless.tide2.bundle.TideBundleKt
import io.moreless.tide2.task.share.ShareImageFactory
import nl.komponents.kovenant.Promise
import java.util.Date

/**
 * The focus report's share screen: the report card of the day summary and daily picture in the
 * extras (the focus report and the diary's focus card); the focus share image is sent.
 */
class FocusReportShareActivity : ReportShareActivity() {

    private val summary get() = TideBundleKt.getStatSummary(intent.extras!!)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): ViewDataBinding =
            FocusReportContentBinding.inflate(inflater, container, false)

    override fun bindContent(binding: ViewDataBinding, size: Point) {
        binding as FocusReportContentBinding
        binding.setReport(summary)
        binding.setSummary(TideBundleKt.getDailyPic(intent.extras!!))
        binding.setDate(summary?.time ?: Date())
    }

    override fun createShareTask(): Promise<Uri, Exception> = saveShareImage(
            ShareImageFactory.INSTANCE.createShareImage(this, summary!!, resources.getBoolean(R.bool.value_share_qr_enabled)))
}
