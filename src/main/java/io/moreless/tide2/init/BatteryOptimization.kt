/*
 * Picks and runs a way to get the app exempted from the system's background battery restrictions.
 * The abstract class sets the contract, four private subclasses implement it, and the companion
 * factory picks one from Build.MANUFACTURER and the SDK level. Callers check isAvailable, ask
 * shouldRequest, then call requestExemption (the outcome arrives through requestCode) or
 * openSettings. They then call markRequested so the vendor screens stop asking. The vendor screens
 * keep that answer in a preference flag, while RequestIgnoreOptimization asks PowerManager on
 * every call.
 */
package io.moreless.tide2.init

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import io.moreless.tide2.R
import io.moreless.tide2.lazy.SingletonHolder
import io.moreless.tide2.util.ActivityHelper
import io.moreless.tide2.util.canResolveIntent
import org.wellatra.kpreferences.KBooleanKey
import org.wellatra.kpreferences.get
import org.wellatra.kpreferences.set
import java.util.Locale

abstract class BatteryOptimization {

    abstract val isAvailable: Boolean

    /**
     * Returns true only when an activity was launched for result. False means nothing was shown.
     */
    abstract fun requestExemption(activity: Activity, requestCode: Int): Boolean

    abstract fun openSettings(context: Context): Boolean

    /**
     * When isToolRequest is true, the vendor subclasses return true whatever their stored flag
     * says.
     */
    abstract fun shouldRequest(isToolRequest: Boolean): Boolean

    /**
     * A no-op by default. Only the vendor subclasses store that the screen was shown.
     */
    open fun markRequested() {}

    @SuppressLint("BatteryLife")
    @TargetApi(Build.VERSION_CODES.M)
    private class RequestIgnoreOptimization(
            private val context: Context
    ) : BatteryOptimization() {

        /**
         * Opens the system dialog for exempting the package named in this Uri.
         */
        private val requestIntent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.fromParts("package", "io.moreless.tide", null))

        private val settingsIntent = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)

        /**
         * Resolved once, at construction. It must stay below both intent properties, because
         * Kotlin runs initializers in order and those intents would still be null here if it moved
         * up.
         */
        private val resolvedIntent = resolveIntent(context)

        override val isAvailable: Boolean
            get() = resolvedIntent != null

        /**
         * The isToolRequest flag is not consulted here. The result stays true while PowerManager
         * still applies optimizations to this package, and becomes false once the user grants the
         * exemption.
         */
        override fun shouldRequest(isToolRequest: Boolean): Boolean {
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            return !powerManager.isIgnoringBatteryOptimizations(context.packageName)
        }

        override fun requestExemption(activity: Activity, requestCode: Int): Boolean {
            val intent = resolvedIntent
            if (intent != null) {
                // Launches whichever intent resolved: the direct dialog, or the general settings
                // list.
                activity.startActivityForResult(intent, requestCode)
                return true
            }
            return false
        }

        override fun openSettings(context: Context): Boolean {
            val intent = resolvedIntent
            if (intent != null) return ActivityHelper.startActivitySafely(context, intent)
            return false
        }

        @SuppressLint("BatteryLife")
        private fun resolveIntent(context: Context): Intent? {
            // These settings actions and isIgnoringBatteryOptimizations only exist from API 23
            // (M), so older devices get null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return null
            val pm = context.packageManager
            // Prefers the direct per-app dialog. It falls back to the full list when no activity
            // handles the dialog.
            if (context.canResolveIntent(requestIntent)) return requestIntent
            else if (context.canResolveIntent(settingsIntent)) return settingsIntent
            return null
        }

    }

    /**
     * Used below M, where no exemption exists. Every operation reports false, so callers skip the
     * prompt.
     */
    private class NoOpOptimization private constructor() : BatteryOptimization() {

        companion object {
            val instance = NoOpOptimization()
        }

        override val isAvailable: Boolean
            get() = false

        override fun requestExemption(activity: Activity, requestCode: Int) = false

        override fun openSettings(context: Context) = false

        override fun shouldRequest(isToolRequest: Boolean) = false

    }

    private class MiuiGodMode(
            private val context: Context
    ) : BatteryOptimization() {

        /**
         * Builds an explicit component intent. takeIf keeps it only if it resolves on this device;
         * otherwise it is null and isAvailable is false.
         */
        private val intent = Intent().setComponent(ComponentName.unflattenFromString(
                "com.miui.powerkeeper/.ui.HiddenAppsConfigActivity")).takeIf {
            context.canResolveIntent(it)
        }

        override val isAvailable: Boolean
            get() = intent != null

        override fun shouldRequest(isToolRequest: Boolean): Boolean {
            if (isToolRequest) return true
            val pref = DefaultPreferences.INSTANCE.getInstance(context)
            // Asks again until markRequested has stored true under flagKey.
            return !pref[flagKey]
        }

        /**
         * Copies the template before adding extras, so the shared intent is never changed. The
         * extras name the package and the app's display label.
         */
        private fun buildIntent(context: Context): Intent? {
            return intent?.let {
                Intent(it).putExtra("package_name", "io.moreless.tide")
                        .putExtra("package_label", context.getString(R.string.app_name))
            }
        }

        override fun requestExemption(activity: Activity, requestCode: Int): Boolean {
            val intent = buildIntent(activity)
            if (intent != null) {
                // The component was checked only at construction. If it has disappeared since
                // then, ActivityNotFoundException becomes a false return instead of a crash.
                try {
                    activity.startActivityForResult(intent, requestCode)
                    return true
                } catch (e: ActivityNotFoundException) {
                }
            }
            return false
        }

        override fun openSettings(context: Context): Boolean {
            val intent = buildIntent(context)
            if (intent != null) {
                return ActivityHelper.startActivitySafely(context, intent)
            }
            return false
        }

        override fun markRequested() {
            DefaultPreferences.INSTANCE.getInstance(context)[flagKey] = true
        }

        companion object {
            /**
             * Each vendor screen has its own key, so its flag is independent of the other screen's
             * flag.
             */
            private val flagKey = KBooleanKey("tide.state.miui_god_mode_opened", false)
        }
    }

    private class SmartisanOptimization(
            private val context: Context
    ) : BatteryOptimization() {

        /**
         * Unlike MiuiGodMode, this screen is launched with no extras.
         */
        private val intent = Intent().setComponent(ComponentName.unflattenFromString(
                "com.android.settings/.fuelgauge.appBatteryUseOptimization" +
                        ".AppBatteryUseOptimizationActivity")).takeIf {
            context.canResolveIntent(it)
        }

        override val isAvailable: Boolean
            get() = intent != null

        override fun shouldRequest(isToolRequest: Boolean): Boolean {
            if (isToolRequest) return true
            val pref = DefaultPreferences.INSTANCE.getInstance(context)
            return !pref[flagKey]
        }

        override fun requestExemption(activity: Activity, requestCode: Int): Boolean {
            val intent = intent
            if (intent != null) {
                try {
                    activity.startActivityForResult(intent, requestCode)
                    return true
                } catch (e: ActivityNotFoundException) {
                }
            }
            return false
        }

        override fun openSettings(context: Context): Boolean {
            val intent = intent
            if (intent != null) {
                return ActivityHelper.startActivitySafely(context, intent)
            }
            return false
        }

        override fun markRequested() {
            DefaultPreferences.INSTANCE.getInstance(context)[flagKey] = true
        }

        companion object {
            private val flagKey = KBooleanKey("tide.state.smartisan_bat_optim_opened", false)
        }

    }

    companion object : SingletonHolder<BatteryOptimization>({
        /**
         * Trims and lowercases with Locale.US so the comparison ignores case and surrounding
         * spaces. For example, " Brand " becomes "brand".
         */
        val manufacturer = Build.MANUFACTURER.trim().toLowerCase(Locale.US)
        val miui = if (manufacturer == "xiaomi") MiuiGodMode(it).takeIf { it.isAvailable } else null
        val smartisan = if (manufacturer == "smartisan") {
            SmartisanOptimization(it).takeIf { it.isAvailable }
        } else null
        /**
         * A vendor screen wins only if its manufacturer matches and its component resolves. For
         * example, a matching device that lacks the component falls through to NoOp below M, and
         * to RequestIgnoreOptimization from M up.
         */
        miui ?: smartisan ?: if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            NoOpOptimization.instance
        } else RequestIgnoreOptimization(it)
    })
}
