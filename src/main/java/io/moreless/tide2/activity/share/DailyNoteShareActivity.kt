/*
 * Shows a daily picture as two swipeable previews, classic (round) and square, above a share card
 * fragment, and handles the card's wallpaper target in the activity itself. VIP users get a dialog
 * to set or download the wallpaper, and other users get a guide page that opens MemberActivity.
 * Setting a wallpaper either saves a JPEG share file and opens the system crop screen, or, when
 * BrandCompat is enabled, offers home, lock or both and applies a decoded bitmap through
 * WallpaperManager. Downloading first asks for storage permission, and the save runs from the
 * permission result. Background tasks hold the activity only weakly and stop when it has been
 * collected.
 */
package io.moreless.tide2.activity.share

import android.Manifest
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
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.widget.Toast
import com.facebook.datasource.DataSources
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.image.CloseableBitmap
import com.facebook.imagepipeline.request.ImageRequest
import io.moreless.tide2.R
import io.moreless.tide2.activity.BaseActivity
import io.moreless.tide2.activity.account.MemberActivity
import io.moreless.tide2.init.BrandCompat
import io.moreless.tide2.init.SessionManager
import io.moreless.tide2.init.TideLog
import io.moreless.tide2.bundle.TideBundleKt
import io.moreless.tide2.blur.BitmapStreamKt
import io.moreless.tide2.drawable.BlurBackgroundDrawable
import io.moreless.tide2.fragment.dialog.GuidePagesDialogFragment
import io.moreless.tide2.fragment.dialog.OptionsDialogFragment
import io.moreless.tide2.fragment.share.ShareCardFragment
import io.moreless.tide2.model.DailyPic
import io.moreless.tide2.model.GuidePage
import io.moreless.tide2.task.share.SleepReportShare
import io.moreless.tide2.util.ViewPagerUtils
import io.moreless.tide2.playback.ImageUrlsKt
import io.moreless.tide2.util.ActivityHelper
import io.moreless.tide2.util.FileUtils
import io.moreless.tide2.util.WindowKt
import io.moreless.tide2.util.setVisibilityIf
import io.moreless.tide2.toolbar.WindowInsetsBackgroundKt
import io.moreless.tide2.util.WeakDelegateKt.weakDelegate
import kotlinx.android.synthetic.main.activity_share_daily_note.*
import nl.komponents.kovenant.task
import nl.komponents.kovenant.then
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class DailyNoteShareActivity : BaseActivity(),
        GuidePagesDialogFragment.Listener, ShareCardFragment.ShareDataProvider {

    /**
     * Set once in onCreate, before the pager, the page listener or updateQrToggle read its page
     * indices.
     */
    private lateinit var previewAdapter: PreviewAdapter
    /**
     * Content URI of the share file made for the crop screen; only setWallpaperAsync sets it, and
     * onDestroy deletes it.
     */
    private var pendingUri: Uri? = null

    /**
     * Looked up on every access rather than cached, so it is null until the transaction added in
     * onCreate has run, since commit() is asynchronous.
     */
    private val shareCardFragment: ShareCardFragment?
        get() = supportFragmentManager.findFragmentById(R.id.shareCardFragment) as? ShareCardFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.run {
            WindowKt.enableEdgeToEdge(this)
            WindowKt.setLightStatusBar(this, true)
            WindowKt.setLightNavigationBar(this, true)
        }
        setContentView(R.layout.activity_share_daily_note)

        // Both !! throw if the launching intent has no extras or no daily picture, so this
        // activity cannot start without one.
        previewAdapter = PreviewAdapter(this, supportFragmentManager, TideBundleKt.getDailyPic(intent.extras!!)!!)
        WindowInsetsBackgroundKt.applyBackground(statusBarSpace, true)
        noteSharePreviewPager.adapter = previewAdapter
        sharePagerIndicator.setupWithViewPager(noteSharePreviewPager)

        supportFragmentManager.beginTransaction()
                .add(R.id.shareCardFragment, ShareCardFragment.newInstance(this, null, null, mimeType = "image/png", columnCount = 4))
                .commit()

        cancelButton.setOnClickListener {
            finish()
        }
        // Added before currentItem is set below, so the default page change also reaches
        // updateQrToggle when it differs from page 0.
        noteSharePreviewPager.addOnPageChangeListener(
                object : ViewPager.SimpleOnPageChangeListener() {
                    override fun onPageSelected(value: Int) {
                        updateQrToggle()
                    }
                }
        )
        // The starting page comes from a resource flag: the square page when true, otherwise the
        // classic page.
        noteSharePreviewPager.currentItem = if (resources.getBoolean(R.bool.default_daily_note_square)) {
            previewAdapter.squarePageIndex
        } else {
            previewAdapter.roundPageIndex
        }

        // Goes through every page the pager currently keeps alive, not just the current one, so
        // neighbouring classic pages are already redrawn with or without the QR code when swiped
        // to.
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
        // Needed because setting currentItem to the page it already shows fires no onPageSelected,
        // which leaves the toggle's visibility unset.
        updateQrToggle()
    }

    /**
     * Runs on every return after the activity was stopped, for example from MemberActivity or the
     * crop screen, and sends a wallpaper click to the share card again.
     */
    override fun onRestart() {
        super.onRestart()
        shareCardFragment?.onTargetClicked(ShareCardFragment.ShareTarget.WALLPAPER)
    }

    /**
     * The application context is captured because the deletion runs on a background task that may
     * outlive this activity.
     */
    override fun onDestroy() {
        val app = applicationContext
        task {
            pendingUri?.let { app.contentResolver.delete(it, null, null) }
        }
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only a result where every requested permission was granted starts the save; there is no
        // message on denial, and other request codes go to the base class.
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
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                REQUEST_PERMISSION_FOR_WRITE
        )
    }

    override fun onGuidePagesDismissed(f: GuidePagesDialogFragment) {
        // no-op
    }

    /**
     * Any page advance in the unlock guide, whatever its index, opens the membership screen and
     * closes the guide; returning true marks the advance as handled here.
     */
    override fun interceptPageAdvance(f: GuidePagesDialogFragment, pageIndex: Int): Boolean {
        startActivity(Intent(this, MemberActivity::class.java))
        f.dismiss()
        return true
    }

    /**
     * Only WALLPAPER gets an explicit answer; every other target gets null.
     */
    override fun checkAvailable(target: ShareCardFragment.ShareTarget): Boolean? {
        return when (target) {
            ShareCardFragment.ShareTarget.WALLPAPER -> true
            else -> null
        }
    }

    override fun styleFor(target: ShareCardFragment.ShareTarget): ShareCardFragment.TargetStyle? {
        return when (target) {
            ShareCardFragment.ShareTarget.WALLPAPER -> {
                // VIP users get null, the fragment's own style for this target, while everyone
                // else sees a locked wallpaper icon in muted colours.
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
            ShareCardFragment.ShareTarget.SAVE -> {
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

    /**
     * Returns true only for WALLPAPER, meaning the activity shows its own dialog; every other
     * target returns false and stays with the share card.
     */
    override fun handlesNatively(target: ShareCardFragment.ShareTarget): Boolean {
        when (target) {
            ShareCardFragment.ShareTarget.WALLPAPER -> {
                if (SessionManager.getInstance(this).user?.isVip == true) {
                    // The dialog is deferred until fragments are resumed, because showing a
                    // DialogFragment after state is saved would throw.
                    executeAfterFragmentResumed(false) { activity ->
                        WallpaperOptionsFragment().show(activity.supportFragmentManager, "set_wallpaper")
                    }
                } else {
                    executeAfterFragmentResumed(false) { activity ->
                        GuidePagesDialogFragment.newInstance(this, arrayOf(
                                GuidePage(
                                        GuidePage.GuideImage.Factory.loadImage(this, R.drawable.banner_alert_member_wallpaper),
                                        getString(R.string.guide_title_unlock_wallpaper),
                                        getString(R.string.guide_summary_unlock_wallpaper),
                                        GuidePage.Factory.createHighlighted(this, getString(R.string.label_join_member_learn_more))
                                )
                        ), true).show(activity.supportFragmentManager, "set_wallpaper_unlock")
                    }
                }
                return true
            }
            else -> {}
        }
        return false
    }

    /**
     * Fixed type string that the share card reads for every share from this screen.
     */
    override fun getShareType(): String {
        return "daily_note"
    }

    /**
     * Null when the current page's fragment has not been created yet or is not a PreviewFragment.
     */
    override fun getShareUri(): Uri? {
        val currentFragment = noteSharePreviewPager.run {
            ViewPagerUtils.getFragmentAt(this, currentItem)
        }
        return (currentFragment as? PreviewFragment)?.shareUri
    }

    /**
     * The QR switch shows only when the resource flag enables it and the classic page is current;
     * the square page never offers it.
     */
    private fun updateQrToggle() {
        qrToggle.setVisibilityIf(
                resources.getBoolean(R.bool.value_share_qr_enabled)
                        && noteSharePreviewPager.currentItem == previewAdapter.roundPageIndex)
    }

    /**
     * Page order is the order of fragmentClasses, so the classic page is position 0 and the square
     * page is position 1.
     */
    private class PreviewAdapter(private val context: Context,
                                 fm: FragmentManager,
                                 private val dailyPic: DailyPic)
        : FragmentPagerAdapter(fm) {

        private val fragmentClasses = arrayOf<Class<out PreviewFragment>>(
                ClassicPreviewFragment::class.java,
                SquarePreviewFragment::class.java
        )

        /**
         * The indices come from indexOf, so reordering the array moves the pages without changing
         * the two getters below.
         */
        private val classicIndex = fragmentClasses.indexOf(ClassicPreviewFragment::class.java)
        private val squareIndex = fragmentClasses.indexOf(SquarePreviewFragment::class.java)

        val roundPageIndex: Int
            get() = classicIndex

        val squarePageIndex: Int
            get() = squareIndex

        /**
         * FragmentPagerAdapter calls this only when it has no fragment for a position yet, and
         * each new fragment receives the daily picture through its arguments bundle.
         */
        override fun getItem(position: Int): Fragment {
            val fragmentClassName = fragmentClasses[position].name
            val args = Bundle()
            TideBundleKt.setDailyPic(args, dailyPic)
            return Fragment.instantiate(context, fragmentClassName, args)
        }

        override fun getCount(): Int {
            return fragmentClasses.size
        }
    }

    /**
     * When BrandCompat is not enabled, the system crop flow runs directly; otherwise the user
     * picks home, lock or both.
     */
    private fun showWallpaperOptions() {
        if (!BrandCompat.getInstance(this).isEnabled) {
            setWallpaperAsync()
            return
        }
        HomeLockWallpaperFragment().show(supportFragmentManager, "set_wallpaper_options")
    }

    /**
     * Does nothing if the intent holds no daily picture. The image URL is built for the current
     * window size, so the crop screen receives a picture sized to this screen.
     */
    private fun setWallpaperAsync() {
        intent.extras?.let { TideBundleKt.getDailyPic(it) }?.let { dailyPic ->
            val windowSize = ActivityHelper.getWindowSize(this)
            // The background work must not keep the activity alive
            val weakThis by weakDelegate(this)

            task {
                // Throwing fails the promise once the activity has been collected; every later
                // handler then finds weakThis null and does nothing.
                val activity = weakThis ?: throw InterruptedException()
                val dataSource = Fresco.getImagePipeline()
                        .fetchEncodedImage(ImageRequest.fromUri(ImageUrlsKt.cropThumbnailUrl(dailyPic, windowSize.x, windowSize.y,
                                BlurBackgroundDrawable.defaultInsets, 0.8f, 0f, "jpeg")), null)!!
                // use releases the pooled image reference once the bytes have been written to the
                // share file.
                DataSources.waitForFinalResult(dataSource)!!.use {
                    SleepReportShare.INSTANCE.saveBytesToShareFile(activity, it.get())
                }
            } then { uri ->
                val activity = weakThis ?: throw InterruptedException()
                // This replaces the previous value, and only the latest URI is deleted in
                // onDestroy.
                activity.pendingUri = uri
                val wallpaperManager = activity.getSystemService(Context.WALLPAPER_SERVICE) as WallpaperManager
                // Any exception from this call, like one from the background step, ends in failUi
                // instead of opening the crop screen.
                wallpaperManager.getCropAndSetWallpaperIntent(uri)
            } successUi { cropIntent ->
                weakThis?.startActivity(cropIntent)
            } failUi {
                // After a failure the user is told the wallpaper could not be set, and a storage
                // permission request follows; a grant then saves the picture to Pictures through
                // saveWallpaperToFile.
                weakThis?.let { activity ->
                    TideLog.INSTANCE.warn("Tide", null, it)
                    Toast.makeText(activity, R.string.toast_message_wallpaper_set_failed_saved, Toast.LENGTH_SHORT).show()
                    activity.requestStoragePermission()
                }
            }
        }
    }

    /**
     * FLAG_SYSTEM and FLAG_LOCK and the four-argument setBitmap come from API 24, and only
     * HomeLockWallpaperFragment calls this.
     */
    @SuppressLint("WrongConstant")
    @TargetApi(24)
    private fun setWallpaperFor(target: WallpaperTarget) {
        intent.extras?.let { TideBundleKt.getDailyPic(it) }?.let { dailyPic ->
            val windowSize = ActivityHelper.getWindowSize(this)
            val weakThis by weakDelegate(this)

            task {
                val activity = weakThis ?: throw InterruptedException()
                // A decoded bitmap is fetched here, unlike the encoded JPEG used by the crop and
                // save paths, because WallpaperManager.setBitmap needs a Bitmap.
                val dataSource = Fresco.getImagePipeline()
                        .fetchDecodedImage(ImageRequest.fromUri(ImageUrlsKt.cropThumbnailUrl(dailyPic, windowSize.x, windowSize.y,
                                BlurBackgroundDrawable.defaultInsets, 0.8f, 0f, "webp")), null)!!
                val wallpaperManager = activity.getSystemService(Context.WALLPAPER_SERVICE) as WallpaperManager
                DataSources.waitForFinalResult(dataSource)!!.use {
                    // The bitmap belongs to the pooled reference, so it must be used only inside
                    // this use block, before the reference is closed.
                    val bitmap = (it.get() as CloseableBitmap).underlyingBitmap
                    when (target) {
                        WallpaperTarget.HOME -> {
                            wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM)
                        }
                        WallpaperTarget.LOCK -> {
                            wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK)
                        }
                        WallpaperTarget.ALL -> {
                            // ALL makes two separate blocking calls; if the lock-screen call
                            // fails, the home screen has already changed, and the user still sees
                            // the failure message.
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
                    TideLog.INSTANCE.warn("Tide", null, it)
                    Toast.makeText(activity, R.string.toast_message_wallpaper_set_failed, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Unlike the other tasks, this background step never touches the activity; it writes straight
     * to the shared Pictures directory, which needs the storage permission requested beforehand.
     */
    private fun saveWallpaperToFile() {
        intent.extras?.let { TideBundleKt.getDailyPic(it) }?.let { dailyPic ->
            val windowSize = ActivityHelper.getWindowSize(this)
            val weakThis by weakDelegate(this)

            task {
                val directoryResult = File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Tide")
                // A missing directory that cannot be created becomes an IOException, so the save
                // fails instead of writing elsewhere.
                if (!FileUtils.ensureDirectory(directoryResult, true)) {
                    throw IOException()
                }
                val dataSource = Fresco.getImagePipeline()
                        .fetchEncodedImage(ImageRequest.fromUri(ImageUrlsKt.cropThumbnailUrl(dailyPic, windowSize.x, windowSize.y,
                                BlurBackgroundDrawable.defaultInsets, 0.8f, 0f, "jpeg")), null)!!
                DataSources.waitForFinalResult(dataSource)!!.use { ref ->
                    val targetFile = File(directoryResult, "tide_wallpaper_${dailyPic.date}.jpg")
                    FileOutputStream(targetFile).use { stream ->
                        BitmapStreamKt.copyTo(ref.get(), stream)
                        stream.flush()
                    }
                    // The file is the task's result, so successUi can pass its path to the media
                    // scanner.
                    targetFile
                }
            } successUi { savedFile ->
                weakThis?.let { activity ->
                    MediaScannerConnection.scanFile(activity,
                            arrayOf(savedFile.path),
                            arrayOf("image/jpeg"),
                            null
                    )
                    // Scanning the saved file makes it appear in gallery apps without waiting for
                    // a full media rescan.
                    Toast.makeText(activity, R.string.toast_message_wallpaper_saved, Toast.LENGTH_SHORT).show()
                }
            } fail {
                // fail, not failUi, runs off the main thread and only logs, so a failed save shows
                // the user no message.
                TideLog.INSTANCE.warn("Tide", null, it)
            }
        }
    }

    /**
     * Selects which wallpaper setWallpaperFor changes; ALL sets home and lock one after the other.
     */
    enum class WallpaperTarget { HOME, LOCK, ALL }

    /**
     * Shown only to VIP users from handlesNatively. It must be hosted by DailyNoteShareActivity,
     * because both options cast the activity to it.
     */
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

        /**
         * Hands over to showWallpaperOptions, which chooses between the crop flow and the
         * home-or-lock dialog.
         */
        private fun setWallpaper() {
            val activity = activity as DailyNoteShareActivity
            activity.showWallpaperOptions()
            dismiss()
        }

        /**
         * Only the permission is requested here; the file is written later, from
         * onRequestPermissionsResult, once every permission is granted.
         */
        private fun saveWallpaper() {
            val activity = activity as DailyNoteShareActivity
            activity.requestStoragePermission()
            dismiss()
        }
    }

    /**
     * Each option maps to one WallpaperTarget and closes the dialog after starting the change; the
     * background work then reports through a toast in the activity.
     */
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
            val activity = activity as DailyNoteShareActivity
            activity.setWallpaperFor(WallpaperTarget.HOME)
            dismiss()
        }

        private fun setLockScreenWallpaper() {
            val activity = activity as DailyNoteShareActivity
            activity.setWallpaperFor(WallpaperTarget.LOCK)
            dismiss()
        }

        private fun setWallpaper() {
            val activity = activity as DailyNoteShareActivity
            activity.setWallpaperFor(WallpaperTarget.ALL)
            dismiss()
        }
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult to tell this storage request from any other
         * permission request reaching the activity.
         */
        private const val REQUEST_PERMISSION_FOR_WRITE = 201
    }
}
