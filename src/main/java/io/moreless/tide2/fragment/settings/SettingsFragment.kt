/*
 * Builds the settings screen and keeps it in step with app state. The screen comes either from the
 * base class, when the arguments carry "tide.preference.res", or from the settings XML. On the
 * top-level screen of internal builds, a divider and three debug entries are appended. The
 * floating-bubble switch is tied to the overlay permission. Between onStart and onStop a
 * shared-preference listener restarts the home screen when the language changes, and each onStart
 * refreshes the account rows from the session.
 */
package io.moreless.tide2.fragment.settings

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.v7.preference.Preference
import android.support.v7.preference.SwitchPreferenceCompat
import io.moreless.tide2.R
import io.moreless.tide2.TideApplication
import io.moreless.tide2.activity.HomeActivity
import io.moreless.tide2.bundle.AppPreferences
import io.moreless.tide2.fragment.BaseTidePreferenceFragment
import io.moreless.tide2.init.AppConfig
import io.moreless.tide2.init.SessionManager
import io.moreless.tide2.preference.DividerPreference
import io.moreless.tide2.util.ActivityHelper
import io.moreless.tide2.util.ExpiryState
import io.moreless.tide2.util.ExpiryStatus
import io.moreless.tide2.util.canDrawOverlays
import io.moreless.tide2.util.XmlParserKt
import org.xmlpull.v1.XmlPullParser

class SettingsFragment : BaseTidePreferenceFragment() {

    /**
     * The account rows are refreshed on every start, so a login or logout made elsewhere shows
     * when the user returns here.
     */
    override fun onStart() {
        super.onStart()
        val manager = this.preferenceManager
        manager.sharedPreferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener)
        updateAccountPreferences()
    }

    /**
     * This undoes the registration made in onStart, so the change listener fires only while the
     * fragment is started.
     */
    override fun onStop() {
        val manager = this.preferenceManager
        manager.sharedPreferences.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener)
        super.onStop()
    }

    override fun onCreatePreferences(bundle: Bundle?, rootKey: String?) {
        // Load the preferences from an XML resource
        if (this.arguments?.containsKey("tide.preference.res") == true) {
            // Screens opened with a resource argument are built by the base class, and the debug
            // entries below are never added to them.
            super.onCreatePreferences(bundle, rootKey)
        } else {
            setPreferencesFromResource(R.xml.preferences_settings, rootKey)
            // Internal builds get extra debug preferences
            if (rootKey == null && AppConfig.INSTANCE.isInternal()) {
                val screen = this.preferenceScreen
                val context = screen.context
                this.preferenceScreen.addPreference(DividerPreference(context, null))
                // One XML attribute set is shared by the three added preferences. skipUntil moves
                // the parser onto the first start tag so they read that element's attributes. It
                // is closed only after all three are built.
                val attrs = context.resources.getXml(R.xml.preference_no_divider_below)
                XmlParserKt.skipUntil(attrs, XmlPullParser.START_TAG)
                this.preferenceScreen.addPreference(SwitchPreferenceCompat(context, attrs).apply {
                    setTitle("Debug mode")
                    // The key and default come from AppPreferences, so this switch reads and
                    // writes the same stored value as the rest of the app.
                    setKey(AppPreferences.INSTANCE.debugMode.key)
                    setDefaultValue(AppPreferences.INSTANCE.debugMode.defaultValue)
                })
                this.preferenceScreen.addPreference(SwitchPreferenceCompat(context, attrs).apply {
                    setTitle("Development server")
                    setKey(AppPreferences.INSTANCE.developmentServer.key)
                    setDefaultValue(AppPreferences.INSTANCE.developmentServer.defaultValue)
                })
                this.preferenceScreen.addPreference(Preference(context, attrs).apply {
                    setTitle("Trigger sync")
                    setOnPreferenceClickListener(TriggerSyncListener)
                })
                attrs.close()
            }
        }

        // This runs for both loading branches. findPreference yields null when the loaded screen
        // has no bubble entry, and then no listener is set.
        this.preferenceScreen?.let {
            it.findPreference("tide.general.floating_bubble")?.apply {
                setOnPreferenceClickListener(Preference.OnPreferenceClickListener {
                    val context = it.context
                    // With the permission already granted, the listener returns false, so normal
                    // click handling proceeds and the new value stays.
                    if (!context.canDrawOverlays()) {
                        // Revert the toggle and send the user to grant the permission first
                        val floatingBubble = it as SwitchPreferenceCompat
                        // The click has already flipped the switch, so inverting it restores the
                        // previous state until permission exists.
                        floatingBubble.isChecked = !floatingBubble.isChecked
                        // API 23 and later have a dedicated overlay-permission screen; older
                        // versions open the app details page instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ActivityHelper.startFragmentActivitySafely(
                                this@SettingsFragment,
                                Intent(
                                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.fromParts("package", "io.moreless.tide", null)
                                )
                            )
                        } else {
                            ActivityHelper.startFragmentActivitySafely(
                                this@SettingsFragment,
                                Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", "io.moreless.tide", null)
                                )
                            )
                        }
                        return@OnPreferenceClickListener true
                    }
                    return@OnPreferenceClickListener false
                })
            }
        }
    }

    /**
     * This is created once per fragment, and the same instance is passed to both register and
     * unregister, which unregistering needs.
     */
    private val preferenceChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == AppPreferences.INSTANCE.language.key) {
            // If the fragment is detached there is no activity, and the change is ignored.
            val activity = this.activity ?: return@OnSharedPreferenceChangeListener
            (activity.application as TideApplication).updateLocale()
            // Relaunching home with CLEAR_TOP and the "tide.recreate" extra, then finishing this
            // activity, rebuilds the UI under the updated locale.
            val intent = Intent(this@SettingsFragment.context, HomeActivity::class.java)
            intent.putExtra("tide.recreate", true)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
            activity.finish()
        }
    }

    /**
     * The login row is shown only when logged out, while profile and security are shown only when
     * logged in.
     */
    private fun updateAccountPreferences() {
        val context = this.context!!
        val sessionManager = SessionManager.getInstance(context)
        val isLoggedIn = sessionManager.isLoggedIn()

        val loginPreference = this.findPreference("tide.account.login")
        loginPreference?.setVisible(!isLoggedIn)

        val profilePreference = this.findPreference("tide.account.profile")
        profilePreference?.setVisible(isLoggedIn)
        val securityPreference = this.findPreference("tide.account.security")
        securityPreference?.setVisible(isLoggedIn)
        val membershipPreference = this.findPreference("tide.account.member_plan")
        if (membershipPreference != null) {
            var status: ExpiryState?
            status = sessionManager.user?.let { ExpiryStatus.getExpiryStatus(it) }
            membershipPreference.setSummary(status?.let {
                // This when covers all four ExpiryState values, each mapped to its own summary
                // string.
                when(it) {
                    ExpiryState.NONE -> getString(R.string.preference_summary_member_none)
                    ExpiryState.EXPIRED -> getString(R.string.preference_summary_member_expired)
                    ExpiryState.WILL_EXPIRE -> getString(R.string.preference_summary_member_will_expire)
                    ExpiryState.ACTIVATED -> getString(R.string.preference_summary_member_activated)
                }
            })
        }
    }

}
