/*
 * Shows a bottom-sheet grid of share targets for one piece of content (a URI, optional text and a
 * MIME type) and sends a tap to the matching share path. A host that implements ShareDataProvider
 * can override the URI, the MIME type, availability and styling, or take a target over entirely;
 * otherwise the arguments built by newInstance supply the data. onCreateView orders, filters and
 * lays out the targets in a GridLayout. Each click logs an analytics event, then calls shareTo,
 * whose Kovenant promise shows a toast on failure. Saving and WeChat sharing run asynchronously
 * and hold the fragment only weakly; the other targets start a chooser and resolve at once.
 */
package io.moreless.tide2.fragment.share

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.ShareCompat
import android.support.v4.content.ContextCompat
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.Toast
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import io.moreless.tide2.Analyzer
import io.moreless.tide2.R
import io.moreless.tide2.binding.ShareCardItemBinding
import io.moreless.tide2.fragment.TransparentBottomSheetFragment
import io.moreless.tide2.init.TideLog
import io.moreless.tide2.util.FileUtils
import io.moreless.tide2.util.dipToPx
import io.moreless.tide2.util.isPackageInstalled
import io.moreless.tide2.util.minus
import io.moreless.tide2.util.rangeOf
import io.moreless.tide2.util.WeakDelegateKt.weakDelegate
import io.moreless.tide2.wechat.WxApiFactory
import java.io.File
import java.io.IOException
import java.util.UUID
import nl.komponents.kovenant.deferred
import nl.komponents.kovenant.task
import nl.komponents.kovenant.then
import nl.komponents.kovenant.ui.successUi as onSuccess
import nl.komponents.kovenant.ui.failUi as onFailure
import nl.komponents.kovenant.Promise

class ShareCardFragment : TransparentBottomSheetFragment() {
    /**
     * key is matched case-insensitively against entries of conf_share_order. Any available
     * persistent target is always displayed; non-persistent targets compete for the cells that
     * remain in the first two rows.
     */
    enum class ShareTarget(
        val key: String,
        val style: TargetStyle,
        val persistent: Boolean = false
    ) {
        WECHAT_FRIENDS("wechat_friends", TargetStyle(
                R.string.action_share_wechat_friends, R.drawable.ic_action_share_wechat,
                R.color.bg_share_wechat, android.R.color.transparent)),
        WECHAT_MOMENTS("wechat_moments", TargetStyle(
                R.string.action_share_wechat_moments, R.drawable.ic_action_share_moments,
                R.color.bg_share_wechat, android.R.color.transparent)),
        WEIBO("weibo", TargetStyle(
                R.string.action_share_weibo, R.drawable.ic_action_share_weibo,
                R.color.bg_share_weibo, android.R.color.transparent)),
        QQ("qq", TargetStyle(
                R.string.action_share_qq, R.drawable.ic_action_share_qq,
                R.color.bg_share_qq, android.R.color.transparent)),
        FACEBOOK("facebook", TargetStyle(
                R.string.action_share_facebook, R.drawable.ic_action_share_facebook,
                R.color.bg_share_facebook, android.R.color.transparent)),
        INSTAGRAM("instagram", TargetStyle(
                R.string.action_share_instagram, R.drawable.ic_action_share_instagram,
                R.color.bg_share_instagram, android.R.color.transparent)),
        TWITTER("twitter", TargetStyle(
                R.string.action_share_twitter, R.drawable.ic_action_share_twitter,
                R.color.bg_share_twitter, android.R.color.transparent)),
        /**
         * The three persistent targets share a white fill with a visible border; the app targets
         * above use a transparent border, so only their colored fill shows.
         */
        SAVE("save", TargetStyle(
                R.string.action_save, R.drawable.ic_action_share_download,
                R.color.W0, R.color.tide_quinary_text_dark), persistent = true),
        WALLPAPER("wallpaper", TargetStyle(
                R.string.action_wallpaper, R.drawable.ic_action_share_wallpaper_unlock,
                R.color.W0, R.color.tide_quinary_text_dark), persistent = true),
        SYSTEM("system", TargetStyle(
                R.string.action_more, R.drawable.ic_action_share_more,
                R.color.W0, R.color.tide_quinary_text_dark), persistent = true),
    }

    /**
     * Holds resource ids only; they are resolved against a Context when the cell is bound or
     * createBackground is called.
     */
    data class TargetStyle(
        val labelRes: Int,
        val iconRes: Int,
        val backgroundColorRes: Int,
        val borderColorRes: Int
    ) {
        /**
         * Builds an oval filled with backgroundColorRes and ringed by a 1dp stroke of
         * borderColorRes, converted to pixels for the given context.
         */
        fun createBackground(context: Context): Drawable {
            val strokeColor = ContextCompat.getColor(context, borderColorRes)
            return GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(ContextCompat.getColor(context, backgroundColorRes))
                setStroke(context.dipToPx(1f).toInt(), strokeColor)
            }
        }
    }

    /**
     * Implemented by the fragment's host. A null return means the host has no opinion and the
     * fragment's own default is used. handlesNatively returning true makes shareTo succeed without
     * doing anything itself.
     */
    interface ShareDataProvider {
        fun getShareUri(): Uri?
        fun getShareType(): String?

        fun checkAvailable(target: ShareTarget): Boolean?

        fun styleFor(target: ShareTarget): TargetStyle?

        fun handlesNatively(target: ShareTarget): Boolean
    }

    /**
     * Kept as a Lazy so onDestroyView can test isInitialized and skip detaching an API that was
     * never created. It needs an attached context on first access, which happens in
     * isTargetAvailable for the WeChat targets or when a WeChat request is sent.
     */
    private val wxApiLazy: Lazy<IWXAPI> = lazy {
        val context = context!!
        WxApiFactory.INSTANCE.createApi(context, "", true).apply {
            registerApp("")
        }
    }

    private val wxApi by wxApiLazy

    /**
     * Used only when the host supplies no URI. onCreate fills it from the arguments;
     * fallbackMimeType is read only by resolveMimeType for analytics.
     */
    var fallbackUri: Uri? = null
    var fallbackMimeType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires arguments to be set, as newInstance does; the stream entry is absent when no
        // URI was passed.
        if (arguments!!.containsKey(Intent.EXTRA_STREAM)) {
            fallbackUri = arguments!!.getParcelable(Intent.EXTRA_STREAM)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_share_card, container, false) as GridLayout
        val values = ShareTarget.values()
        val conf = resources.getStringArray(R.array.conf_share_order)
        // Keys from the config become targets in config order, and keys with no matching enum are
        // dropped. The targets removed by minus are then appended in enum order, and unavailable
        // ones are filtered out.
        val order = conf.mapNotNull { key -> values.find { it.key.equals(key, true) } }
        val targets = (order + (values - order))
                .filter { isTargetAvailable(it) }
        view.apply {
            // Column count comes from the arguments, falling back to the layout's own value.
            columnCount = arguments!!.getInt("tide.share.column_count", columnCount)
            val inflater = LayoutInflater.from(context)
            val (persistent, shifting) = targets.partition { it.persistent }
            // Non-persistent targets fill at most two rows together with the persistent ones
            val shifts = shifting.subList(0, shifting.size.coerceAtMost(2 * columnCount - persistent.size))
            // Shifting targets come first, so the persistent ones end up in the last cells.
            val displayed = shifts + persistent
            displayed.forEachIndexed { index, target ->
                with(ShareCardItemBinding.inflate(inflater, this, false)) {
                    setShareCard(target)
                    // A host-provided style wins over the enum default; onTargetClicked repeats
                    // this lookup to refresh a cell later.
                    setShareCardData(getShareHost()?.styleFor(target) ?: target.style)
                    root.setOnClickListener {
                        // Taken inside the listener so the failure callback, which can run after
                        // the fragment is gone, does not keep it alive; the toast is skipped once
                        // the context is lost.
                        val weakThis by weakDelegate(this@ShareCardFragment)
                        trackShare(target)
                        shareTo(target).onFailure {
                            TideLog.INSTANCE.error("Tide", null, it)
                            weakThis?.context?.let { context ->
                                Toast.makeText(context, R.string.toast_share_error, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                    // The index determines the cell's row and column through createLayoutParams.
                    addView(root, createLayoutParams(view, index))
                }
            }
            // Pad the last row with invisible items so the cells keep their width
            with(childCount % columnCount) {
                if (this != 0) {
                    // Example: 5 items in 4 columns leave a remainder of 1, so 4 - 1 = 3
                    // placeholders are added, with positions counted from the displayed count.
                    rangeOf(displayed.size, columnCount - this).forEach {
                        addView(inflater.inflate(R.layout.layout_item_share_card, view, false).apply {
                            // INVISIBLE rather than GONE keeps the placeholder's space in the
                            // layout.
                            visibility = View.INVISIBLE
                        }, createLayoutParams(view, it))
                    }
                }
            }
        }
        return view
    }

    override fun onDestroyView() {
        if (wxApiLazy.isInitialized()) {
            // Detaches only an API that was actually created, so tearing down never creates one.
            wxApi.detach()
        }
        super.onDestroyView()
    }

    /**
     * Rebinds the style of the cell whose target is identical to the given one, for example after
     * the host's styleFor answer changes. Placeholder cells yield no binding and are skipped by
     * the null check.
     */
    fun onTargetClicked(target: ShareTarget) {
        val container = view as GridLayout
        for (index in 0 until container.childCount) {
            with(DataBindingUtil.getBinding<ShareCardItemBinding>(container.getChildAt(index))) {
                if (this != null && shareCard === target) {
                    setShareCardData(getShareHost()?.styleFor(target) ?: target.style)
                }
            }
        }
    }

    private fun createLayoutParams(container: GridLayout, index: Int): GridLayout.LayoutParams {
        return GridLayout.LayoutParams().apply {
            // Weight 1f makes all columns share the width equally. Example: index 5 with 4 columns
            // lands in column 1, row 1.
            columnSpec = GridLayout.spec(index % container.columnCount, 1f)
            rowSpec = GridLayout.spec(index / container.columnCount)
        }
    }

    private fun isTargetAvailable(target: ShareTarget): Boolean {
        // A host answer, including false, is returned directly; only a null answer falls through
        // to the built-in checks.
        getShareHost()?.checkAvailable(target)?.let { return it }

        val pm = context!!.packageManager
        return when (target) {
            // SAVE and SYSTEM need no other app; WALLPAPER appears only when the host reports it
            // available.
            ShareTarget.SAVE, ShareTarget.SYSTEM -> true
            ShareTarget.WALLPAPER -> false
            ShareTarget.WECHAT_FRIENDS, ShareTarget.WECHAT_MOMENTS -> {
                val hasWeChat = pm.isPackageInstalled("com.tencent.mm")
                // WeChat must be installed and also support the SDK API; reading wxApi here
                // creates it.
                if (!hasWeChat) false else wxApi.isWXAppSupportAPI
            }
            ShareTarget.WEIBO -> WEIBO_PACKAGES.any { pm.isPackageInstalled(it) }
            ShareTarget.QQ -> QQ_PACKAGES.any { pm.isPackageInstalled(it) }
            ShareTarget.FACEBOOK -> FACEBOOK_PACKAGES.any { pm.isPackageInstalled(it) }
            ShareTarget.INSTAGRAM -> pm.isPackageInstalled("com.instagram.android")
            ShareTarget.TWITTER -> pm.isPackageInstalled("com.twitter.android")
        }
    }

    /**
     * Resolves true once a share has been dispatched. The host's native handling is checked before
     * the URI, and a missing URI yields a failed promise, which the click handler reports as an
     * error toast.
     */
    private fun shareTo(target: ShareTarget): Promise<Boolean, Exception> {
        if (getShareHost()?.handlesNatively(target) == true) {
            return Promise.ofSuccess(true)
        }

        val uri = resolveUri() ?: return Promise.ofFail(IOException())
        val pm = context!!.packageManager
        return when (target) {
            ShareTarget.SAVE -> {
                val weakThis by weakDelegate(this)
                // Each step re-reads the weak reference and throws InterruptedException if the
                // fragment or its context is gone, which rejects the chain instead of touching a
                // dead fragment.
                requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).then {
                    val caller = weakThis ?: throw InterruptedException()
                    saveToPictures(caller.context ?: throw InterruptedException(), uri,
                            caller.getMimeType())
                }.then { saveFile ->
                    val caller = weakThis ?: throw InterruptedException()
                    // Scanning registers the new file with the media store so gallery apps list
                    // it.
                    MediaScannerConnection.scanFile(caller.context, arrayOf(saveFile.path),
                            arrayOf(getMimeType()), null)
                    true
                }.onSuccess {
                    weakThis?.let { caller ->
                        Toast.makeText(caller.context, R.string.toast_image_saved, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            ShareTarget.WECHAT_FRIENDS -> shareWeChatImage(uri, getShareText(), SendMessageToWX.Req.WXSceneSession)
            ShareTarget.WECHAT_MOMENTS -> shareWeChatImage(uri, getShareText(), SendMessageToWX.Req.WXSceneTimeline)
            ShareTarget.WEIBO -> {
                // Uses the same package list as the availability check and picks the first
                // installed entry in list order.
                WEIBO_PACKAGES.first { pm.isPackageInstalled(it) }.let { pkg ->
                    startActivity(buildChooserIntent(activity!!, pkg, getMimeType(), uri))
                    Promise.ofSuccess(true)
                }
            }
            ShareTarget.QQ -> {
                QQ_PACKAGES.first { pm.isPackageInstalled(it) }.let { pkg ->
                    startActivity(buildChooserIntent(activity!!, pkg, getMimeType(), uri))
                    Promise.ofSuccess(true)
                }
            }
            ShareTarget.FACEBOOK -> {
                FACEBOOK_PACKAGES.first { pm.isPackageInstalled(it) }.let { pkg ->
                    startActivity(buildChooserIntent(activity!!, pkg, getMimeType(), uri))
                    Promise.ofSuccess(true)
                }
            }
            ShareTarget.INSTAGRAM -> {
                startActivity(buildChooserIntent(activity!!, "com.instagram.android",
                        getMimeType(), uri))
                Promise.ofSuccess(true)
            }
            ShareTarget.TWITTER -> {
                startActivity(buildChooserIntent(activity!!, "com.twitter.android",
                        getMimeType(), uri))
                Promise.ofSuccess(true)
            }
            // The only target offering an unrestricted chooser, and the only one here that
            // attaches the share text to the intent.
            ShareTarget.SYSTEM -> {
                ShareCompat.IntentBuilder.from(activity)
                        .setType(getMimeType())
                        .setText(getShareText())
                        .addStream(uri)
                        .startChooser()
                Promise.ofSuccess(true)
            }
            // WALLPAPER performs no action in this method and simply reports success.
            ShareTarget.WALLPAPER -> Promise.ofSuccess(true)
            else -> Promise.ofSuccess(false)
        }
    }

    /**
     * Decodes the image in a background task, wraps it in a WeChat request, and sends it in
     * successUi. The returned promise resolves with sendReq's result (false if the fragment is
     * gone). A failed stream open, a null bitmap or a lost context rejects it.
     */
    private fun shareWeChatImage(uri: Uri, text: CharSequence?, scene: Int): Promise<Boolean, Exception> {
        val weakThis by weakDelegate(this)
        val deferred = deferred<Boolean, Exception>()
        task {
            val caller = weakThis ?: throw InterruptedException()
            (caller.context ?: throw InterruptedException()).contentResolver.openInputStream(uri).use {
                BitmapFactory.decodeStream(it)
            }!!
        }.then { bitmap ->
            SendMessageToWX.Req().apply {
                // A random UUID gives each request a distinct transaction id.
                transaction = "tide_share_" + UUID.randomUUID().toString()
                message = WXMediaMessage(WXImageObject(bitmap)).apply {
                    this.description = text.toString()
                }
                // The scene value selects a chat share or a Moments post, as passed by the two
                // callers.
                this.scene = scene
            }
        }.onSuccess { msg ->
            if (weakThis?.wxApi?.sendReq(msg) == true) {
                deferred.resolve(true)
            } else {
                deferred.resolve(false)
            }
        }.fail {
            deferred.reject(it)
        }
        return deferred.promise
    }

    /**
     * Logged before the share attempt, so failed shares are counted too; the type is "unknown"
     * when neither the host nor fallbackMimeType provides one.
     */
    private fun trackShare(target: ShareTarget) {
        Analyzer.analyzerHolder.analyzer.logEventWithParams("share", mapOf(
                "type" to (resolveMimeType() ?: "unknown"),
                "target" to target.name
        ))
    }

    /**
     * Fragment.host is the object that hosts the fragment; it is a provider only if it implements
     * the interface.
     */
    private fun getShareHost(): ShareDataProvider? = host as? ShareDataProvider

    private fun resolveUri(): Uri? = getShareHost()?.getShareUri() ?: fallbackUri

    private fun resolveMimeType(): String? = getShareHost()?.getShareType() ?: fallbackMimeType

    private fun getShareText(): CharSequence? = arguments!!.getCharSequence(Intent.EXTRA_TEXT)

    /**
     * The value is mandatory; newInstance always stores it, so a fragment built another way fails
     * here.
     */
    private fun getMimeType(): String = arguments!!.getString("tide.share.mime_type")!!

    companion object Launcher {
        private val WEIBO_PACKAGES: Array<String> = arrayOf(
                "com.sina.weibo", "com.weibo.international")
        private val FACEBOOK_PACKAGES: Array<String> = arrayOf(
                "com.facebook.katana", "com.facebook.lite")
        private val QQ_PACKAGES: Array<String> = arrayOf(
                "com.tencent.mobileqq", "com.tencent.mobileqqi", "")

        /**
         * Stores everything in arguments and creates the fragment through Fragment.instantiate, so
         * a recreated fragment keeps the same URI, text, MIME type and column count.
         */
        fun newInstance(
                context: Context,
                uri: Uri?,
                text: CharSequence?,
                mimeType: String,
                columnCount: Int
        ): ShareCardFragment {
            val args = Bundle().apply {
                if (uri != null) {
                    putParcelable(Intent.EXTRA_STREAM, uri)
                }
                putCharSequence(Intent.EXTRA_TEXT, text)
                putString("tide.share.mime_type", mimeType)
                putInt("tide.share.column_count", columnCount)
            }
            return Fragment.instantiate(context, ShareCardFragment::class.java.name, args) as ShareCardFragment
        }

        /**
         * Copies the content into a Tide folder under the public Pictures directory and returns
         * the target file. The name comes from the URI's last path segment. When that name has no
         * extension, one is appended from the MIME type, e.g. "photo" with image/png becomes
         * "photo.png". If the resolver gives no stream, nothing is written and the file is still
         * returned.
         */
        fun saveToPictures(context: Context, uri: Uri, mimeType: String): File {
            // A URI without a path segment aborts the save with IOException.
            val displayName = uri.lastPathSegment?.replace(Regex(""), "_") ?: throw IOException()
            val picturesRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val directory = File(picturesRoot, "Tide")
            if (!FileUtils.ensureDirectory(directory, true)) {
                throw IOException()
            }
            // The resolver's type takes precedence over the caller's MIME type when choosing the
            // extension.
            val mime = context.contentResolver.getType(uri) ?: mimeType
            val suffix = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime)
            var file = File(directory, displayName)
            if (suffix != null && file.extension.isEmpty()) {
                file = File(directory, "$displayName.$suffix")
            }
            context.contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { input.copyTo(it) }
            }
            return file
        }

        /**
         * setPackage restricts the send intent to the given app, and the chooser is created with
         * no title.
         */
        private fun buildChooserIntent(activity: Activity, pkg: String, mimeType: String, uri: Uri): Intent {
            val builder = ShareCompat.IntentBuilder.from(activity)
                    .setType(mimeType)
                    .addStream(uri)
            return Intent.createChooser(builder.intent.setPackage(pkg), null)
        }
    }
}
