/*
 * Builds the About settings screen, which offers sharing a bundled image, opening the intro and a
 * guide dialog for following on WeChat. It hides any follow_us entry that is not in a configured
 * list and orders the rest by that list. As the dialog's listener, interceptPageAdvance loads an
 * image in the background and builds a WeChat image message. It sends that message on the UI
 * thread and then dismisses the dialog, whether or not the work succeeded.
 */
package io.moreless.tide2.fragment.settings

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v4.app.ShareCompat
import android.support.v7.preference.PreferenceCategory
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import io.moreless.tide2.R
import io.moreless.tide2.activity.IntroActivity
import io.moreless.tide2.fragment.BaseTidePreferenceFragment
import io.moreless.tide2.fragment.dialog.GuidePagesDialogFragment
import io.moreless.tide2.init.AppConfig
import io.moreless.tide2.init.ResourceUris
import io.moreless.tide2.model.GuidePage
import io.moreless.tide2.util.WeakDelegateKt.weakDelegate
import io.moreless.tide2.wechat.WxApiFactory
import nl.komponents.kovenant.task
import nl.komponents.kovenant.then
import nl.komponents.kovenant.ui.alwaysUi
import nl.komponents.kovenant.ui.successUi
import java.util.UUID

class AboutFragment : BaseTidePreferenceFragment(), GuidePagesDialogFragment.Listener {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_about, rootKey)

        // Hands a raw JPEG resource, exposed through ResourceUris, to the system share chooser.
        findPreference("tide.about.share").setOnPreferenceClickListener {
            ShareCompat.IntentBuilder.from(activity)
                    .setType("image/jpeg")
                    .apply { setStream(ResourceUris.resourceUri(context!!, R.raw.share_tide_app)) }
                    .startChooser()
            true
        }
        findPreference("tide.about.intro").setOnPreferenceClickListener {
            startActivity(Intent(context, IntroActivity::class.java))
            true
        }
        findPreference("tide.about.follow_us.wechat").setOnPreferenceClickListener {
            val page = GuidePage(GuidePage.GuideImage.Factory.loadImage(context!!,
                    R.drawable.banner_alert_wechat),
                    getString(R.string.title_about_follow_wechat),
                    getString(R.string.message_about_follow_wechat),
                    GuidePage.Factory.createHighlighted(context!!, getString(R.string.label_about_follow_wechat_go)))
            // The dialog is shown only once the fragment is resumed, with this fragment as its
            // target.
            executeAfterFragmentResumed {
                GuidePagesDialogFragment.newInstance(it.context!!, arrayOf(page), true).run {
                    setTargetFragment(it, 0)
                    show(it.fragmentManager, "follow_wechat_guide")
                }
            }
            true
        }

        val snsCategory = findPreference("tide.about.follow_us") as PreferenceCategory
        val supportedSns = resources.getStringArray(R.array.conf_about_sns_entries)
        // A preference is shown only if its key suffix is in conf_about_sns_entries, and it is
        // ordered by that position; with entries [wechat, weibo], tide.about.follow_us.weibo gets
        // order 1. A key without the prefix is compared whole, because substringAfter returns the
        // full string when the delimiter is missing.
        repeat(snsCategory.preferenceCount) {
            val pref = snsCategory.getPreference(it)
            val index = supportedSns.indexOf(pref.key.substringAfter("tide.about.follow_us."))
            if (index < 0) {
                pref.isVisible = false
            } else {
                pref.isVisible = true
                pref.order = index
            }
        }
    }

    override fun onGuidePagesDismissed(f: GuidePagesDialogFragment) {
    }

    override fun interceptPageAdvance(f: GuidePagesDialogFragment, position: Int): Boolean {
        // Weak references keep the background work from holding the fragment or dialog alive, and
        // both read as null once they are collected.
        val weakThis by weakDelegate(this)
        val weakDf by weakDelegate(f)
        task {
            // A missing context, or a decode that returns null, fails the promise, so successUi is
            // skipped while alwaysUi still runs.
            weakThis?.context?.let { context ->
                context.resources.openRawResource(R.raw.follow_tide_wechat).use { BitmapFactory.decodeStream(it) }!!
            } ?: throw InterruptedException()
        } then {
            SendMessageToWX.Req().apply {
                // A random UUID makes each transaction id unique.
                transaction = "follow_tide_${UUID.randomUUID()}"
                message = WXMediaMessage(WXImageObject(it)).apply {
                    description = "Follow us"
                }
                scene = SendMessageToWX.Req.WXSceneSession
            }
        } successUi {
            // Nothing is sent if the fragment has lost its context by the time the message is
            // ready.
            weakThis?.context?.let { ctx -> WxApiFactory.INSTANCE.createApi(ctx, AppConfig.INSTANCE.wechatAppId("YOUR_WECHAT_APP_ID"), true).sendReq(it) }
        } alwaysUi {
            // Dismisses the dialog after both success and failure.
            weakDf?.dismiss()
        }
        // Returns true at once, while the loading and sending go on asynchronously.
        return true
    }
}
