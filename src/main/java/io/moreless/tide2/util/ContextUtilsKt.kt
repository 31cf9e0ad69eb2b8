/*
 * Context and PackageManager extensions that bridge API levels. They locate the data directory and
 * shared preference files, and build a context with a chosen locale. They also read charging
 * state, walk wrapper chains to an Activity, check whether intents and packages resolve, and test
 * overlay permission.
 */
@file:JvmName("ContextUtilsKt")

package io.moreless.tide2.util

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.BatteryManager
import android.os.Binder
import android.os.Build
import android.provider.Settings
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.widget.Toast
import io.moreless.tide2.init.TideLog
import java.io.File
import java.util.Locale

fun Context.getDataDirCompat(): File {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        return dataDir
    }
    val packageInfo = packageManager.getPackageInfo(packageName, 0)
    // Before API 24, the data directory is read from the package's ApplicationInfo.
    return File(packageInfo.applicationInfo!!.dataDir)
}

fun Context.createLocalizedContext(withLocale: Locale): Context {
    LocaleHelper.setAppLocale(resources, withLocale)
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        // The new context uses the configuration read back from resources after LocaleHelper runs.
        // Below API 17 the same context is returned.
        createConfigurationContext(resources.configuration)
    } else this
}

fun Context.showToast(@StringRes resId: Int) {
    Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show()
}

fun Context.isCharging(): Boolean {
    val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
    val intent = try {
        // A null receiver returns the current sticky battery intent without subscribing, and any
        // failure counts as not charging.
        registerReceiver(null, intentFilter)
    } catch (e: Exception) {
        return false
    }
    return if (intent != null) {
        val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        // A full battery also counts as charging. A missing status extra gives -1 and therefore
        // false.
        status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
    } else false
}

fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> this.baseContext.findActivity()
    else -> null
}

fun Context.getSharedPrefsFile(name: String): File =
    File(File(getDataDirCompat(), "shared_prefs"), "$name.xml")

fun Context.deleteSharedPrefs(name: String) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        // Below API 24 the XML file is deleted directly, and the result of delete is ignored.
        getSharedPrefsFile(name).delete()
        return
    }
    SharedPrefsHelper.deletePrefs(this, name)
}

fun Context.canResolveIntent(intent: Intent): Boolean {
    val ai = try {
        intent.resolveActivityInfo(packageManager, 0)
    } catch (ignored: Exception) {
        null
    }
    // Only exported activities count. An activity that resolves but is not exported, or a
    // resolution that throws, gives false.
    return ai != null && ai.exported
}

fun Context.isPackageInstalled(packageName: String): Boolean = packageManager.isPackageInstalled(packageName)

fun PackageManager.isPackageInstalled(packageName: String): Boolean {
    return try {
        getPackageInfo(packageName, 0) != null
    } catch (ignored: PackageManager.NameNotFoundException) {
        false
    }
}

fun Context.canDrawOverlays(): Boolean {
    // From API 23 the Settings check decides. Older versions try the app op first and fall back to
    // the manifest permission check if it throws.
    if (Build.VERSION.SDK_INT >= 23) {
        return Settings.canDrawOverlays(this)
    }
    try {
        // 24 is the hidden op code of SYSTEM_ALERT_WINDOW
        return checkAppOp(this, 24)
    } catch (e: Exception) {
        TideLog.INSTANCE.warn("Tide", null, e)
    }
    return ContextCompat.checkSelfPermission(this, Manifest.permission.SYSTEM_ALERT_WINDOW) == PackageManager.PERMISSION_GRANTED
}

private fun checkAppOp(context: Context, op: Int): Boolean {
    val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager

    // The checkOp(int, int, String) method is looked up by reflection; only MODE_ALLOWED counts as
    // granted.
    val checkOpFun = AppOpsManager::class.java.getDeclaredMethod(
        "checkOp",
        Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType,
        String::class.java
    )

    // Outside an incoming binder call, getCallingUid returns this process's own uid.
    val result = checkOpFun.invoke(manager, op, Binder.getCallingUid(), context.packageName)

    return result == AppOpsManager.MODE_ALLOWED
}
