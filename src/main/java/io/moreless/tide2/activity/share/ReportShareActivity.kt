package io.moreless.tide2.activity.share

import android.content.Intent
import android.databinding.ViewDataBinding
import android.graphics.Bitmap
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import io.moreless.tide2.R
import io.moreless.tide2.activity.BaseActivity
import io.moreless.tide2.init.TideLog
import io.moreless.tide2.task.share.SleepReportShare
import io.moreless.tide2.util.ActivityHelper
import io.moreless.tide2.util.WeakDelegateKt.weakDelegate
import io.moreless.tide2.util.setVisibilityIf
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.then
import nl.komponents.kovenant.ui.alwaysUi
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi

/**
 * A report's share screen (sleep, breath, focus): the report card the subclass binds from its
 * extras, a close action and a send action. Send runs the subclass's share task (the share image
 * rendered and saved as a content uri of the app's FileProvider) and offers the uri to the system
 * share sheet; progress shows while the task runs.
 */
abstract class ReportShareActivity : BaseActivity() {

    /** The report card, inflated into the screen's container; not attached to it yet. */
    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): ViewDataBinding

    /** Binds the report of the extras into the card; size is the window's. */
    abstract fun bindContent(binding: ViewDataBinding, size: Point)

    /** Renders the share image and saves it; yields its content uri. */
    protected abstract fun createShareTask(): Promise<Uri, Exception>

    /** Saves the rendered share image to a share file (the bitmap is recycled); yields its uri. */
    protected fun saveShareImage(image: Promise<Bitmap, Exception>): Promise<Uri, Exception> {
        val app = applicationContext
        return image then { bitmap ->
            try {
                SleepReportShare.INSTANCE.saveBitmapToShareFile(app, bitmap)
            } finally {
                bitmap.recycle()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_share)
        val container = findCachedView(R.id.shareImageContainer) as ViewGroup
        val binding = createBinding(layoutInflater, container, savedInstanceState)
        container.addView(binding.root)
        bindContent(binding, ActivityHelper.getWindowSize(this))
        binding.executePendingBindings()
        findCachedView(R.id.shareImageClose)!!.setOnClickListener { finish() }
        findCachedView(R.id.shareImageSend)!!.setOnClickListener { share() }
    }

    private fun share() {
        val send = findCachedView(R.id.shareImageSend)!!
        send.isEnabled = false
        findCachedView(R.id.shareImageProgress)!!.setVisibilityIf(true)
        // The task may outlive the screen: it must not keep the activity
        val weakThis by weakDelegate(this)
        createShareTask() successUi { uri ->
            weakThis?.startShareChooser(uri)
        } failUi {
            TideLog.INSTANCE.warn("Tide", null, it)
            weakThis?.let { activity ->
                Toast.makeText(activity, R.string.toast_share_error, Toast.LENGTH_SHORT).show()
            }
        } alwaysUi {
            weakThis?.let { activity ->
                activity.findCachedView(R.id.shareImageProgress)?.setVisibilityIf(false)
                activity.findCachedView(R.id.shareImageSend)?.isEnabled = true
            }
        }
    }

    private fun startShareChooser(uri: Uri) {
        val send = Intent(Intent.ACTION_SEND)
                .setType(contentResolver.getType(uri) ?: "image/*")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(send, getString(R.string.action_report_share)))
    }
}
