package io.moreless.tide2.activity.share

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.FileProvider
import android.view.View
import android.widget.FrameLayout
import io.moreless.tide2.R
import io.moreless.tide2.activity.BaseActivity
import io.moreless.tide2.binding.FocusReportContentBinding
import io.moreless.tide2.bundle.TideBundleKt
import java.io.File
import java.util.Date

/**
 * The focus report's share image: the report card of the day summary and daily picture in the
 * extras (the focus report and the diary's focus card), sent as a PNG through the system share sheet.
 */
class FocusReportShareActivity : BaseActivity() {

    private lateinit var binding: FocusReportContentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_breath_report_share)
        val extras = intent.extras!!
        val container = findViewById<FrameLayout>(R.id.shareImageContainer)!!
        binding = FocusReportContentBinding.inflate(layoutInflater, container, false)
        container.addView(binding.root)
        val summary = TideBundleKt.getStatSummary(extras)
        binding.setReport(summary)
        binding.setSummary(TideBundleKt.getDailyPic(extras))
        binding.setDate(summary?.time ?: Date())
        binding.executePendingBindings()
        findViewById<View>(R.id.shareImageSend)!!.setOnClickListener { share() }
        findViewById<View>(R.id.shareImageClose)!!.setOnClickListener { finish() }
    }

    /** Draws the card into a PNG under the cache's share folder; returns its content uri. */
    fun renderImage(): Uri {
        val card = binding.root
        val bitmap = Bitmap.createBitmap(Math.max(card.width, 1), Math.max(card.height, 1), Bitmap.Config.ARGB_8888)
        card.draw(Canvas(bitmap))
        val file = File(File(cacheDir, SHARE_DIR).apply { mkdirs() }, "focus_report.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return FileProvider.getUriForFile(this, "io.moreless.tide.fileprovider", file)
    }

    private fun share() {
        val send = Intent(Intent.ACTION_SEND)
                .setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, renderImage())
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(send, getString(R.string.action_report_share)))
    }

    companion object {
        private const val SHARE_DIR = "share"
    }
}
