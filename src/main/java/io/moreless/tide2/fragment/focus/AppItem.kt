package io.moreless.tide2.fragment.focus

import android.content.pm.ApplicationInfo
import android.net.Uri

/**
 * An app that may be used during immersive focus: a row of the allowed-apps list
 * (ImmersiveAllowedAppsPreference) and of the picker (ImmersiveAllowedAppsFragment).
 */
data class AppItem(val packageName: String, val label: CharSequence, val appInfo: ApplicationInfo) {

    /** Checked in the picker: the package is in the allowed set. */
    var isSelected: Boolean = false

    /** The app's launcher icon as a resource URI, or null when it has none. */
    val icon: Uri?
        get() = if (appInfo.icon == 0) null else Uri.parse("android.resource://$packageName/${appInfo.icon}")
}
