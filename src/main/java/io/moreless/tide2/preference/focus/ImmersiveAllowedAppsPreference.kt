/*
 * Shows a persisted set of package names as a preference category: one row per launchable app,
 * each with a remove button, followed by an add entry. Whenever the category is attached or the
 * set is persisted, reloadAllowedApps resolves labels and icons on a background task, and
 * populatePreferences rebuilds the rows on the UI thread. A row's remove button calls back into
 * its parent category, which persists the smaller set and so triggers another reload. The add
 * entry opens the app picker, a usage-access guide or a membership guide, depending on the app
 * count, VIP status and the app-ops permission.
 */
package io.moreless.tide2.preference.focus

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.support.v7.preference.Preference
import android.support.v7.preference.PreferenceViewHolder
import android.util.AttributeSet
import io.moreless.tide2.R
import io.moreless.tide2.fragment.dialog.GuidePagesDialogFragment
import io.moreless.tide2.fragment.focus.AppItem
import io.moreless.tide2.fragment.focus.ImmersiveAllowedAppsFragment
import io.moreless.tide2.init.SessionManager
import io.moreless.tide2.model.GuidePage
import io.moreless.tide2.preference.TidePreferenceCategory
import io.moreless.tide2.util.dipToPx
import io.moreless.tide2.util.skipUntil
import java.text.Collator
import nl.komponents.kovenant.task
import nl.komponents.kovenant.ui.successUi
import org.xmlpull.v1.XmlPullParser

class ImmersiveAllowedAppsPreference(context: Context, attrs: AttributeSet?) : TidePreferenceCategory(context, attrs) {

    init {
        // Makes getPersistedStringSet and persistStringSet read and write the stored value under
        // this category's key.
        isPersistent = true
    }

    override fun onAttached() {
        super.onAttached()
        reloadAllowedApps()
    }

    /**
     * Every write, including one from removeAllowedPackage, refreshes the visible list. The reload
     * runs even when the write returns false.
     */
    override fun persistStringSet(values: Set<String>?): Boolean {
        val ret = super.persistStringSet(values)
        reloadAllowedApps()
        return ret
    }

    private fun reloadAllowedApps() {
        // Clears the rows at once so stale entries vanish while the task runs. populatePreferences
        // clears again, so the result that arrives replaces the rows instead of being appended to
        // them.
        removeAll()
        // A missing stored value gives an empty set, which still yields the add entry.
        val packages = getPersistedStringSet(null) ?: emptySet<String>()
        val packageManager = context.packageManager
        val collator = Collator.getInstance()
        // Resolves the launchable apps off the main thread, then rebuilds the list sorted by label
        task {
            val result = ArrayList<AppItem>()
            for (appPackage in packages) {
                val intent = packageManager.getLaunchIntentForPackage(appPackage)
                val activityInfo = intent?.resolveActivityInfo(packageManager, 0)
                val applicationInfo = activityInfo?.applicationInfo
                // A package that is uninstalled or has no launcher activity is dropped from the
                // display but stays in the stored set. apps.size therefore counts only resolved
                // apps, and that count drives the limit check below.
                if (intent != null && activityInfo != null && applicationInfo != null) {
                    result.add(AppItem(applicationInfo.packageName, applicationInfo.loadLabel(packageManager), applicationInfo))
                }
            }
            // Orders by the default locale's collation rules rather than by raw character codes.
            result.sortedWith(Comparator { o1, o2 ->
                collator.compare(o1.label, o2.label)
            })
        } successUi { populatePreferences(it) }
    }

    private fun populatePreferences(apps: List<AppItem>) {
        removeAll()
        // The parser, moved to the first start tag, serves as the AttributeSet for every row and
        // for the add entry. It is closed only after all of them are built.
        val xml = context.resources.getXml(R.xml.preference_no_divider_below)
        xml.skipUntil(XmlPullParser.START_TAG)
        val sessionManager = SessionManager.getInstance(context)
        val user = sessionManager.user
        val packageManager = context.packageManager
        for (app in apps) {
            val itemPreference = ItemPreference(context, xml, app.packageName).apply {
                // Putting the package in the key gives each row a distinct key.
                key = ("tide.focus.immersive_allowed_app.${app.packageName}")
                title = app.label
                icon = app.appInfo.loadIcon(packageManager)
            }
            addPreference(itemPreference)
        }
        val addPreference = AddPreference(context, xml).apply {
            key = "tide.focus.immersive_allow_apps_add"
            // Example: a non-member with 3 resolved apps sees the expand title and the membership
            // guide. With 2 apps, the same user gets the normal add flow.
            if (apps.size >= 3 && (user == null || !user.isVip)) {
                setTitle(R.string.preference_title_immersive_mode_allowed_apps_expand)
                fragment = GuidePagesDialogFragment::class.java.name
                extras.putAll(buildMemberBundle(context))
            } else {
                setTitle(R.string.preference_title_immersive_mode_allowed_apps_add)
                // The picker opens only when usage access is granted. Otherwise a permission guide
                // is shown first.
                if (hasUsageStatsAccess()) {
                    fragment = ImmersiveAllowedAppsFragment::class.java.name
                } else {
                    fragment = GuidePagesDialogFragment::class.java.name
                    extras.putAll(buildPermissionBundle(context))
                }
            }
            setIcon(R.drawable.ic_action_add_circle)
        }
        addPreference(addPreference)
        xml.close()
        // For a non-member with 2 apps, the limited title is formatted with 2 and 3.
        if (user != null && user.isVip)
            title = context.getString(R.string.preference_category_focus_immersive_allowed_apps)
        else
            title = context.getString(R.string.preference_category_focus_immersive_allowed_apps_limited, apps.size, 3)
    }

    private fun removeAllowedPackage(appPackage: String) {
        val packages = getPersistedStringSet(null) ?: emptySet<String>()
        // Removing a package that is absent leaves the set unchanged, but the write still triggers
        // a reload.
        val newPackages = packages - appPackage
        persistStringSet(newPackages)
    }

    private fun hasUsageStatsAccess(): Boolean {
        // Below API 21 this returns true without asking app ops, so the picker always opens.
        if (Build.VERSION.SDK_INT < 21) {
            return true
        }
        val appOps = context!!.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // Only MODE_ALLOWED counts as access, so MODE_DEFAULT and MODE_IGNORED send the user to
        // the permission guide.
        val mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context!!.packageName)
        return mode == AppOpsManager.MODE_ALLOWED
    }

    class ItemPreference(context: Context, attrs: AttributeSet?, val packageName: String) : Preference(context, attrs) {

        init {
            widgetLayoutResource = R.layout.preference_widget_immersive_app_item
        }

        override fun onBindViewHolder(holder: PreferenceViewHolder) {
            super.onBindViewHolder(holder)
            // Adds 8dp of padding on every side of the app icon.
            val padding = context.dipToPx(8f).toInt()
            holder.findViewById(android.R.id.icon)?.setPadding(padding, padding, padding, padding)
            val removeAction = holder.findViewById(R.id.removeAction)
            removeAction.setOnClickListener {
                (parent as? ImmersiveAllowedAppsPreference)?.removeAllowedPackage(packageName)
            }
        }
    }

    class AddPreference(context: Context, attrs: AttributeSet?) : Preference(context, attrs) {

        override fun onBindViewHolder(holder: PreferenceViewHolder) {
            super.onBindViewHolder(holder)
            val padding = context.dipToPx(8f).toInt()
            holder.findViewById(android.R.id.icon)?.setPadding(padding, padding, padding, padding)
        }
    }

    companion object {

        val ownPackages = arrayOf("io.moreless.tide")

        /**
         * Builds arguments for a one-page guide dialog. The "action" extra set below lets the
         * dialog tell the membership case apart from the permission case.
         */
        fun buildMemberBundle(context: Context): Bundle {
            return GuidePagesDialogFragment.createArguments(arrayOf(GuidePage(
                    GuidePage.GuideImage.Factory.loadImage(context, R.drawable.banner_alert_allowed_apps),
                    context.getString(R.string.dialog_title_allowed_apps_expand),
                    context.getString(R.string.dialog_message_allowed_apps_expand),
                    GuidePage.Factory.createHighlighted(context, context.getString(R.string.label_join_member_learn_more))
            )), true).apply {
                putString("action", "member")
            }
        }

        fun buildPermissionBundle(context: Context): Bundle {
            return GuidePagesDialogFragment.createArguments(arrayOf(GuidePage(
                    GuidePage.GuideImage.Factory.loadImage(context, R.drawable.banner_alert_permission),
                    context.getString(R.string.dialog_title_allowed_apps_permission),
                    context.getString(R.string.dialog_message_allowed_apps_permission),
                    GuidePage.Factory.createHighlighted(context, context.getString(R.string.action_setup))
            )), true).apply {
                putString("action", "permission")
            }
        }
    }
}
