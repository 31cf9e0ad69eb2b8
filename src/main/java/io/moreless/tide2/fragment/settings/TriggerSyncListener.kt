/*
 * Handles clicks on the debug "Trigger sync" entry by running focus, sleep and breath syncs in
 * that order, then marking the click handled.
 */
package io.moreless.tide2.fragment.settings

import android.support.v7.preference.Preference
import io.moreless.tide2.init.DataSync

internal object TriggerSyncListener : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        DataSync.getInstance(preference.context).let {
            it.syncFocus()
            it.syncSleep()
            it.syncBreath()
        }
        return true
    }

}
