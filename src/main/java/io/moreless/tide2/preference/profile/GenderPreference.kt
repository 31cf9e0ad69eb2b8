/*
 * Shows the user's gender as this preference's summary and edits it through a single-choice
 * dialog. Two resource arrays, one of names and one of values, are matched by index, and
 * genderIndex maps a stored sex value to its position. The dialog fragment preselects an entry
 * from the preference's user and records each tapped value. On a positive close it sends that
 * value to the server. On success it stores the returned user, shows a toast and posts
 * ProfileChangeEvent.
 */
package io.moreless.tide2.preference.profile

import android.content.Context
import android.support.v7.app.AlertDialog
import android.support.v7.preference.PreferenceDialogFragmentCompat
import android.util.AttributeSet
import io.moreless.tide2.R
import io.moreless.tide2.api.ApiClient
import io.moreless.tide2.api.UserApi
import io.moreless.tide2.fragment.PreferenceViewFragment
import io.moreless.tide2.init.SessionManager
import io.moreless.tide2.model.User
import io.moreless.tide2.auth.body.UpdateGenderReqBody
import io.moreless.tide2.event.ProfileChangeEvent
import io.moreless.tide2.preference.BaseDialogPreference
import io.moreless.tide2.util.CallPromises
import io.moreless.tide2.util.showToast
import io.moreless.tide2.util.WeakDelegateKt.weakDelegate
import org.greenrobot.eventbus.EventBus
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi

class GenderPreference(context: Context,
                       attrs: AttributeSet?) :
        BaseDialogPreference(context, attrs) {

    /**
     * Must match genderValues in length and order, because one index picks both the label and the
     * value.
     */
    private val genderNames: Array<String>
    private val genderValues: IntArray

    init {
        with(context.resources) {
            genderNames = getStringArray(R.array.entries_profile_gender)
            genderValues = getIntArray(R.array.values_profile_gender)
        }
    }

    var user: User? = null
        set(value) {
            // A null user leaves the previous summary in place.
            value?.let { this.summary = genderNames[genderIndex(it.sex)] }
            field = value
        }

    override fun createDialogFragment(): PreferenceDialogFragmentCompat = createFragment()

    fun createFragment() = GenderDialogFragment()

    /**
     * Example: with values {1, 2}, the value 2 gives index 1, while an unknown 5 gives -1, raised
     * to 0, so the first entry is used.
     */
    private fun genderIndex(value: Int): Int = genderValues.indexOf(value).coerceAtLeast(0)

    class GenderDialogFragment : PreferenceViewFragment() {

        // This starts at the preselected value and changes when an item is tapped.
        private var selectedGender = 0

        override fun onPrepareDialogBuilder(builder: AlertDialog.Builder) {
            super.onPrepareDialogBuilder(builder)
            val pref = preference as GenderPreference
            // A null user is treated as sex 0, which still goes through genderIndex.
            val index = pref.genderIndex(pref.user?.sex ?: 0)
            // Starts from the preselected value, so confirming without tapping resends the current
            // gender.
            selectedGender = pref.genderValues[index]
            // w is the tapped list position, turned into its value through genderValues.
            builder.setSingleChoiceItems(pref.genderNames, index, { _, w -> selectedGender = pref.genderValues[w] })
        }

        override fun onDialogClosed(positiveResult: Boolean) {
            if (positiveResult) {
                // Held weakly so the request callbacks don't keep the context alive
                val weakContext by weakDelegate(context)
                // context must be attached at this point, because the !! throws otherwise.
                CallPromises.toPromise(
                        ApiClient.getInstance(context!!).createServiceWithToken(UserApi::class.java).updateGender(UpdateGenderReqBody(selectedGender)))
                        .successUi { user ->
                            weakContext?.run {
                                // The user is stored before the event is posted, so listeners that
                                // read the session see the new gender.
                                SessionManager.getInstance(this).storeUser(user)
                                showToast(R.string.toast_update_gender_success)
                                EventBus.getDefault().post(ProfileChangeEvent(user))
                            }
                        }
                        .failUi { weakContext?.run { showToast(R.string.toast_update_gender_failed) } }
            }
        }

    }


}
