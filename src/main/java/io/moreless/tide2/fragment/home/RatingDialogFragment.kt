/*
 * Shows a one-time prompt asking for a rating in the store. showIfNeeded checks the stored launch
 * count and a shown flag, sets the flag before showing, and returns whether it showed the dialog.
 * The rate button opens the app's store page through ActivityHelper.
 */
package io.moreless.tide2.fragment.home

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import io.moreless.tide2.R
import io.moreless.tide2.activity.BaseActivity
import io.moreless.tide2.bundle.AppPreferences
import io.moreless.tide2.fragment.PermissionFragment
import io.moreless.tide2.init.DefaultPreferences
import io.moreless.tide2.util.ActivityHelper
import org.wellatra.kpreferences.KBooleanKey
import org.wellatra.kpreferences.get
import org.wellatra.kpreferences.set

/**
 * Asks once for a rating in the store, after the home has been launched often enough.
 */
class RatingDialogFragment : PermissionFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = context!!
        return AlertDialog.Builder(context)
                .setTitle(R.string.title_dialog_rating)
                .setMessage(R.string.message_dialog_rating)
                .setPositiveButton(R.string.action_rate) { _, _ ->
                    ActivityHelper.startActivitySafely(context, Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=${context.packageName}")))
                }
                .setNegativeButton(R.string.action_later, null)
                .create()
    }

    companion object {
        /**
         * Persisted flag, false until the dialog is first shown; once it is true, showIfNeeded
         * always returns false.
         */
        private val ratingShown = KBooleanKey("tide.state.rating_shown", false)
        private const val MIN_LAUNCH_COUNT = 10L

        /**
         * Shows the dialog the first time the launch count has reached 10; returns whether it was
         * shown.
         */
        fun showIfNeeded(activity: BaseActivity): Boolean {
            val preferences = DefaultPreferences.INSTANCE.getInstance(activity)
            // Example: a launch count of 9 returns false, while 10 or more with the flag unset
            // shows the dialog.
            if (preferences[ratingShown] ||
                    preferences[AppPreferences.StatePreferences.INSTANCE.launchCount] < MIN_LAUNCH_COUNT) {
                return false
            }
            // The flag is set before showing, so the prompt counts as shown even when the user
            // picks Later or dismisses it at once.
            preferences[ratingShown] = true
            RatingDialogFragment().show(activity.supportFragmentManager, "tide.home.rating")
            return true
        }
    }
}
