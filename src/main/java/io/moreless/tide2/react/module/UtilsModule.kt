/*
 * Gives JavaScript access to app and device facts and to native UI feedback through the bridge
 * module MLRCTUtilsModule. Most methods resolve the promise at once with a small map built by
 * toWritableMap. The toast and alert methods schedule UI work instead. Toasts are posted to a
 * main-thread Handler created in initialize(). Alerts are handed to the current activity's
 * ResumeActionQueue, which shows either a plain AlertDialogFragment or a banner dialog that
 * createBannerDialog builds from the same argument map.
 */
package io.moreless.tide2.react.module

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.widget.Toast
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import io.moreless.tide2.R
import io.moreless.tide2.activity.ResumeActionQueue
import io.moreless.tide2.fragment.PermissionFragment
import io.moreless.tide2.fragment.dialog.GuidePagesDialogFragment
import io.moreless.tide2.init.AppConfig
import io.moreless.tide2.init.DeviceInfo
import io.moreless.tide2.init.ResourceUris
import io.moreless.tide2.model.GuidePage
import io.moreless.tide2.react.DeviceNetwork
import io.moreless.tide2.react.bridge.ReadableMapKt.getBooleanOrDefault
import io.moreless.tide2.react.bridge.ReadableMapKt.getIntOrDefault
import io.moreless.tide2.react.bridge.ReadableMapKt.getStringOrNull
import io.moreless.tide2.react.bridge.PromiseKt.rejectWithThrowable
import io.moreless.tide2.react.bridge.PromiseKt.resolve
import io.moreless.tide2.react.bridge.PromiseKt.resolveEmpty
import io.moreless.tide2.react.bridge.toWritableMap

class UtilsModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
  /**
   * Assigned in initialize(); ml_showToast depends on it, so that method fails if it is called
   * before the module is initialized.
   */
  private lateinit var mainHandler: Handler
  override fun initialize() {
    super.initialize()
    mainHandler = Handler(Looper.getMainLooper())
  }

  @ReactMethod
  fun ml_appVersion(arguments: ReadableMap, promise: Promise) {
    resolve(promise, toWritableMap(
        "version" to "2.3.5.1"
    ))
  }

  @ReactMethod
  fun ml_appLanguage(arguments: ReadableMap, promise: Promise) {
    resolve(promise, toWritableMap(
        "language" to DeviceNetwork.getLanguageKey(reactApplicationContext.applicationContext)
    ))
  }

  @ReactMethod
  fun ml_systemInfo(arguments: ReadableMap, promise: Promise) {
    resolve(promise, toWritableMap(
        "model" to Build.MODEL,
        "name" to "Android",
        "version" to Build.VERSION.RELEASE
    ))
  }

  @ReactMethod
  fun ml_deviceCountryCode(arguments: ReadableMap, promise: Promise) {
    resolve(promise, toWritableMap(
        "code" to DeviceInfo.getCountryCode(reactApplicationContext)
    ))
  }

  /**
   * Unlike the other methods this one takes no arguments map, so the JS side calls it without one.
   */
  @ReactMethod
  fun ml_isDebug(promise: Promise) {
    resolve(promise, toWritableMap(
        "debug" to AppConfig.INSTANCE.isFlagEnabled(reactApplicationContext),
        "develop" to AppConfig.INSTANCE.isAltFlagEnabled(reactApplicationContext)
    ))
  }

  @ReactMethod
  fun ml_showAlert(arguments: ReadableMap, promise: Promise) {
    (currentActivity as? ResumeActionQueue<FragmentActivity>)?.let { activity ->
      val style = getStringOrNull(arguments, "style")
      // The dialog is built and shown inside the deferred callback, which receives the activity as
      // it, but the promise is resolved right away, before the dialog appears.
      activity.executeAfterFragmentResumed(true) {
        // Only the style "banner" gets the banner dialog; a missing or any other style gets the
        // plain alert.
        val fragment = if (style == "banner") {
          createBannerDialog(activity as Context, arguments)
        } else {
          AlertDialogFragment.create(arguments)
        }
        fragment.show(it.supportFragmentManager, "rn_alert_dialog")
      }
      resolveEmpty(promise)
    } ?: resolve(promise)
  }

  @ReactMethod
  fun ml_showToast(arguments: ReadableMap, promise: Promise) {
    getStringOrNull(arguments, "message")?.let { message ->
      getBooleanOrDefault(arguments, "warning", false)
      // The toast is posted to the main looper because bridge methods are not called on the UI
      // thread.
      mainHandler.post {
        Toast.makeText(reactApplicationContext, message, Toast.LENGTH_SHORT)
            .show()
      }
      resolveEmpty(promise)
    } ?: rejectWithThrowable(promise, "illegal_argument",
        IllegalArgumentException("Argument `message` required"))
  }

  @ReactMethod
  fun ml_isLowEndDevice(arguments: ReadableMap, promise: Promise) {
    resolve(promise, toWritableMap(
        "low_end" to DeviceInfo.isLowRamDevice(reactApplicationContext)
    ))
  }

  override fun getName(): String {
    return "MLRCTUtilsModule"
  }

  /**
   * Title and message are kept in the fragment's arguments Bundle rather than in fields, so they
   * are restored when the system recreates the fragment.
   */
  class AlertDialogFragment : PermissionFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
      return AlertDialog.Builder(context!!)
          .setTitle(arguments!!.getString(Intent.EXTRA_TITLE))
          .setMessage(arguments!!.getString(Intent.EXTRA_TEXT))
          .setPositiveButton(R.string.action_ok, null)
          .create()
    }

    companion object {
      fun create(rnArgs: ReadableMap): AlertDialogFragment {
        return AlertDialogFragment().apply {
          arguments = buildArguments(rnArgs)
        }
      }

      fun buildArguments(rnArgs: ReadableMap): Bundle {
        return Bundle().apply {
          putString(Intent.EXTRA_TITLE, rnArgs.getString("title"))
          putString(Intent.EXTRA_TEXT, rnArgs.getString("message"))
        }
      }
    }
  }

  companion object {
    fun createBannerDialog(context: Context, rnArgs: ReadableMap): DialogFragment {
      val title = rnArgs.getString("title")
      val message = rnArgs.getString("message")
      val okText = getStringOrNull(rnArgs, "ok_text")
          ?: context.getString(R.string.action_ok)
      val imageSource = if (rnArgs.hasKey("banner_source")) {
        rnArgs.getMap("banner_source")
      } else {
        null
      }
      // A uri with a scheme is used as it is; a bare name such as "banner_welcome" is looked up as
      // a drawable in this package and turned into a resource Uri.
      var imageUri: Uri? = imageSource?.let { getStringOrNull(it, "uri") }?.let {
        val uri = Uri.parse(it)
        if (uri.isAbsolute) {
          uri
        } else {
          val resId = context.resources.getIdentifier(it, "drawable",
              context.packageName)
          ResourceUris.resourceUri(context, resId)
        }
      }
      // The image is attached only when banner_source.uri was given, and its width and height
      // default to 0 when absent.
      val guideImage: GuidePage.GuideImage? = if (imageUri != null) {
        val width = getIntOrDefault(rnArgs, "banner_width", 0)
        val height = getIntOrDefault(rnArgs, "banner_height", 0)
        GuidePage.GuideImage(imageUri, width, height)
      } else {
        null
      }
      // The single page carries the ok text, which defaults to the action_ok string, as a
      // highlighted button.
      val guidePage = GuidePage(guideImage, title, message,
          GuidePage.Factory.createHighlighted(context, okText))
      return GuidePagesDialogFragment.newInstance(context, arrayOf(guidePage))
    }
  }
}
