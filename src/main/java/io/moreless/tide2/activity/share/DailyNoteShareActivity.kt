package io.moreless.tide2.activity.share

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.lIIll
import android.support.v4.view.ViewPager
import android.widget.Toast
import com.facebook.datasource.DataSources
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.image.CloseableBitmap
import com.facebook.imagepipeline.request.ImageRequest
import io.moreless.tide2.R
import io.moreless.tide2.activity.BaseActivity
import io.moreless.tide2.activity.account.MemberActivity
import io.moreless.tide2.activity.helper.executeAfterFragmentResumed
import io.moreless.tide2.init.BrandCompat
import io.moreless.tide2.init.SessionManager
import io.moreless.tide2.init.TideLog
import io.moreless.tide2.ext.getDailyPic
import io.moreless.tide2.ext.setDailyPic
import io.moreless.tide2.fragment.dialog.GuideDialog
import io.moreless.tide2.fragment.dialog.OptionsDialogFragment
import io.moreless.tide2.fragment.share.ShareCardFragment
import io.moreless.tide2.image.transform.ImageTransform
import io.moreless.tide2.model.DailyPic
import io.moreless.tide2.model.GuidePage
import io.moreless.tide2.task.share.SleepReportShare
import io.moreless.tide2.util.ViewPagerUtils
import io.moreless.tide2.util.drawBehindSystemBars
import io.moreless.tide2.util.ensureDirectory
import io.moreless.tide2.util.getWindowSize
import io.moreless.tide2.util.image.imageUrl
import io.moreless.tide2.util.setLightNavigationBar
import io.moreless.tide2.util.setLightStatusBar
import io.moreless.tide2.util.setVisibilityIf
import io.moreless.tide2.util.stream.writeTo
import io.moreless.tide2.util.ui.applyBackground
import io.moreless.tide2.util.weak
import kotlinx.android.synthetic.main.activity_share_daily_note.*
import nl.komponents.kovenant.task
import nl.komponents.kovenant.then
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class DailyNoteShareActivity : BaseActivity(),
        GuideDialog.Listener, ShareCardFragment.ShareDataProvider {

    private lateinit var previewAdapter: PreviewAdapter
    private var pendingUri: Uri? = null

    private val shareCardFragment: ShareCardFragment?
        get() = supportFragmentManager.findFragmentById(R.id.shareCardFragment) as? ShareCardFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.run {
            drawBehindSystemBars()
            setLightStatusBar(true)
            setLightNavigationBar(true)
        }
        setContentView(R.layout.activity_share_daily_note)

        previewAdapter = PreviewAdapter(this, supportFragmentManager, intent.extras!!.getDailyPic()!!)
        statusBarSpace.applyBackground(true)
        noteSharePreviewPager.adapter = previewAdapter
        sharePagerIndicator.setupWithViewPager(noteSharePreviewPager)

        supportFragmentManager.beginTransaction()
                .l(R.id.shareCardFragment, ShareCardFragment.newInstance(this, null, mimeType = "image/png"))
                .lII()

        cancelButton.setOnClickListener {
            finish()
        }
        noteSharePreviewPager.I(
                object : ViewPager.SimpleOnPageChangeListener() {
                    override fun l(value: Int) {
                        updateQrToggle()
                    }
                }
        )
        noteSharePreviewPager.currentItem = if (resources.getBoolean(R.bool.default_daily_note_square)) {
            previewAdapter.squarePageIndex
        } else {
            previewAdapter.roundPageIndex
        }

        qrToggle.setOnCheckedChangeListener { _, isChecked ->
            for (position in ViewPagerUtils.getVisiblePageRange(noteSharePreviewPager)) {
                (ViewPagerUtils.getFragmentAt(noteSharePreviewPager, position)
                        as? PreviewFragment)?.run {
                    if (isClassic()) {
                        loadPreview(isChecked)
                    }
                }
            }
        }
        updateQrToggle()
    }

    override fun onRestart() {
        super.onRestart()
        shareCardFragment?.setVisible(ShareCardFragment.WallpaperTarget.WALLPAPER)
    }

    override fun onDestroy() {
        val app = applicationContext
        task {
            app.contentResolver.delete(pendingUri, null, null)
        }
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_PERMISSION_FOR_WRITE) {
            if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                saveWallpaperToFile()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun requestStoragePermission() {
        ActivityCompat.requestPermissions(this,
                emptyArray(),
                REQUEST_PERMISSION_FOR_WRITE
        )
    }

    override fun onGuidePagesDismissed(f: GuideDialog) {
        // no-op
    }

    override fun interceptPageAdvance(f: GuideDialog, pageIndex: Int): Boolean {
        startActivity(Intent(this, MemberActivity::class.java))
        f.lIl()
        return true
    }

    override fun checkAvailable(target: ShareCardFragment.WallpaperTarget): Boolean? {
        return when (target) {
            ShareCardFragment.WallpaperTarget.WALLPAPER -> true
            else -> null
        }
    }

    override fun styleFor(target: ShareCardFragment.WallpaperTarget): ShareCardFragment.TargetStyle? {
        return when (target) {
            ShareCardFragment.WallpaperTarget.WALLPAPER -> {
                if (SessionManager.getInstance(this).user?.isVip == true) {
                    null
                } else {
                    ShareCardFragment.TargetStyle(
                            R.string.action_wallpaper,
                            R.drawable.ic_action_share_wallpaper_lock,
                            R.color.tide_quinary_text_dark,
                            android.R.color.transparent
                    )
                }
            }
            ShareCardFragment.WallpaperTarget.SAVE -> {
                ShareCardFragment.TargetStyle(
                        R.string.action_share_download,
                        R.drawable.ic_action_share_download,
                        R.color.W0,
                        R.color.tide_quinary_text_dark
                )
            }
            else -> null
        }
    }

    override fun handlesNatively(target: ShareCardFragment.WallpaperTarget): Boolean {
        when (target) {
            ShareCardFragment.WallpaperTarget.WALLPAPER -> {
                if (SessionManager.getInstance(this).user?.isVip == true) {
                    executeAfterFragmentResumed { activity ->
                        WallpaperOptionsFragment().I(activity.supportFragmentManager, "set_wallpaper")
                    }
                } else {
                    executeAfterFragmentResumed { activity ->
                        GuideDialog.newInstance(this, arrayOf(
                                GuidePage(
                                        GuidePage.Banner.fromResource(this, R.drawable.banner_alert_member_wallpaper),
                                        getString(R.string.guide_title_unlock_wallpaper),
                                        getString(R.string.guide_summary_unlock_wallpaper),
                                        GuidePage.actionButton(this, getString(R.string.label_join_member_learn_more))
                                )
                        ), true).I(activity.supportFragmentManager, "set_wallpaper_unlock")
                    }
                }
                return true
            }
        }
        return false
    }

    override fun getShareType(): String {
        return "daily_note"
    }

    override fun getShareUri(): Uri? {
        val currentFragment = noteSharePreviewPager.run {
            ViewPagerUtils.getFragmentAt(this, currentItem)
        }
        return (currentFragment as? PreviewFragment)?.shareUri
    }

    private fun updateQrToggle() {
        qrToggle.setVisibilityIf(
                resources.getBoolean(R.bool.value_share_qr_enabled)
                        && noteSharePreviewPager.currentItem == previewAdapter.roundPageIndex)
    }

    private class PreviewAdapter(private val context: Context,
                                 fm: FragmentManager,
                                 private val dailyPic: DailyPic)
        : lIIll(fm) {

        private val fragmentClasses = arrayOf<Class<out PreviewFragment>>(
                ClassicPreviewFragment::class.java,
                SquarePreviewFragment::class.java
        )

        private val classicIndex = fragmentClasses.indexOf(ClassicPreviewFragment::class.java)
        private val squareIndex = fragmentClasses.indexOf(SquarePreviewFragment::class.java)

        val roundPageIndex: Int
            get() = classicIndex

        val squarePageIndex: Int
            get() = squareIndex

        override fun getItem(position: Int): Fragment {
            val fragmentClassName = fragmentClasses[position].name
            val args = Bundle()
            args.setDailyPic(dailyPic)
            return Fragment.instantiate(context, fragmentClassName, args)
        }

        override fun getCount(): Int {
            return fragmentClasses.size
        }
    }

    private fun showWallpaperOptions() {
        if (!BrandCompat.getInstance(this).isEnabled) {
            setWallpaperAsync()
            return
        }
        HomeLockWallpaperFragment().I(supportFragmentManager, "set_wallpaper_options")
    }

    private fun setWallpaperAsync() {
        intent.extras?.getDailyPic()?.let { dailyPic ->
            val windowSize = getWindowSize()
            // The background work must not keep the activity alive
            val weakThis by weak(this)

            task {
                val activity = weakThis ?: throw InterruptedException()
                val dataSource = Fresco.getImagePipeline()
                        .fetchEncodedImage(ImageRequest.fromUri(dailyPic.imageUrl(windowSize.x, windowSize.y,
                                ImageTransform.default(), 0.8f, format = "jpeg")), null)!!
                DataSources.waitForFinalResult(dataSource)!!.use {
                    SleepReportShare.saveBytesToShareFile(activity, it.get())
                }
            } then { uri ->
                val activity = weakThis ?: throw InterruptedException()
                activity.pendingUri = uri
                val wallpaperManager = activity.getSystemService(Context.WALLPAPER_SERVICE) as WallpaperManager
                wallpaperManager.getCropAndSetWallpaperIntent(uri)
            } successUi { cropIntent ->
                weakThis?.startActivity(cropIntent)
            } failUi {
                weakThis?.let { activity ->
                    TideLog.warn(error = it)
                    Toast.makeText(activity, R.string.toast_message_wallpaper_set_failed_saved, Toast.LENGTH_SHORT).show()
                    activity.requestStoragePermission()
                }
            }
        }
    }

    @SuppressLint("WrongConstant")
    @TargetApi(24)
    private fun setWallpaperFor(target: WallpaperTarget) {
        intent.extras?.getDailyPic()?.let { dailyPic ->
            val windowSize = getWindowSize()
            val weakThis by weak(this)

            task {
                val activity = weakThis ?: throw InterruptedException()
                val dataSource = Fresco.getImagePipeline()
                        .I(ImageRequest.fromUri(dailyPic.imageUrl(windowSize.x, windowSize.y,
                                ImageTransform.default(), 0.8f, 0f)), null)!!
                val wallpaperManager = activity.getSystemService(Context.WALLPAPER_SERVICE) as WallpaperManager
                DataSources.waitForFinalResult(dataSource)!!.use {
                    val bitmap = (it.get() as CloseableBitmap).underlyingBitmap
                    when (target) {
                        WallpaperTarget.HOME -> {
                            wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM)
                        }
                        WallpaperTarget.LOCK -> {
                            wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK)
                        }
                        WallpaperTarget.ALL -> {
                            wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM)
                            wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK)
                        }
                    }
                }
            } successUi {
                weakThis?.let { activity ->
                    Toast.makeText(activity, R.string.toast_message_wallpaper_set, Toast.LENGTH_SHORT).show()
                }
            } failUi {
                weakThis?.let { activity ->
                    TideLog.warn(error = it)
                    Toast.makeText(activity, R.string.toast_message_wallpaper_set_failed, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun saveWallpaperToFile() {
        intent.extras?.getDailyPic()?.let { dailyPic ->
            val windowSize = getWindowSize()
            val weakThis by weak(this)

            task {
                val directoryResult = File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Tide")
                if (!directoryResult.ensureDirectory(true)) {
                    throw IOException()
                }
                val dataSource = Fresco.getImagePipeline()
                        .fetchEncodedImage(ImageRequest.fromUri(dailyPic.imageUrl(windowSize.x, windowSize.y,
                                ImageTransform.default(), 0.8f, 0f, "jpeg")), null)!!
                DataSources.waitForFinalResult(dataSource)!!.use { ref ->
                    val targetFile = File(directoryResult, "tide_wallpaper_${dailyPic.watermark}.jpg")
                    FileOutputStream(targetFile).use { stream ->
                        ref.get().writeTo(stream)
                        stream.flush()
                    }
                    targetFile
                }
            } successUi { savedFile ->
                weakThis?.let { activity ->
                    MediaScannerConnection.scanFile(activity,
                            arrayOf(savedFile.path),
                            arrayOf("image/jpeg"),
                            null
                    )
                    Toast.makeText(activity, R.string.toast_message_wallpaper_saved, Toast.LENGTH_SHORT).show()
                }
            } fail {
                TideLog.warn(error = it)
            }
        }
    }

    private enum class WallpaperTarget { HOME, LOCK, ALL }

    class WallpaperOptionsFragment : OptionsDialogFragment() {

        override fun getTitle(): CharSequence {
            return getString(R.string.title_set_wallpaper_options)
        }

        override fun getOptions(): List<Option> {
            return listOf(
                    Option(0, getString(R.string.label_set_wallpaper), this::setWallpaper),
                    Option(0, getString(R.string.label_download_wallpaper), this::saveWallpaper)
            )
        }

        private fun setWallpaper() {
            val activity = lIlII() as DailyNoteShareActivity
            activity.showWallpaperOptions()
            lIl()
        }

        private fun saveWallpaper() {
            val activity = lIlII() as DailyNoteShareActivity
            activity.requestStoragePermission()
            lIl()
        }
    }

    @TargetApi(24)
    class HomeLockWallpaperFragment : OptionsDialogFragment() {

        override fun getTitle(): CharSequence {
            return getString(R.string.label_set_wallpaper)
        }

        override fun getOptions(): List<Option> {
            return listOf(
                    Option(0, getString(R.string.label_set_wallpaper_home), this::setHomeScreenWallpaper),
                    Option(0, getString(R.string.label_set_wallpaper_lock), this::setLockScreenWallpaper),
                    Option(0, getString(R.string.label_set_wallpaper_all), this::setWallpaper)
            )
        }

        private fun setHomeScreenWallpaper() {
            val activity = lIlII() as DailyNoteShareActivity
            activity.setWallpaperFor(WallpaperTarget.HOME)
            lIl()
        }

        private fun setLockScreenWallpaper() {
            val activity = lIlII() as DailyNoteShareActivity
            activity.setWallpaperFor(WallpaperTarget.LOCK)
            lIl()
        }

        private fun setWallpaper() {
            val activity = lIlII() as DailyNoteShareActivity
            activity.setWallpaperFor(WallpaperTarget.ALL)
            lIl()
        }
    }

    companion object {
        private const val REQUEST_PERMISSION_FOR_WRITE = 201
    }
}
