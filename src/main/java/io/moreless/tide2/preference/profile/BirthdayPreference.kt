/*
 * Shows the user's birthday as this preference's summary and edits it through a date-picker
 * dialog. The user setter fills the summary, and the dialog fragment reads the same user when its
 * view is bound, to preset the pickers. On close, the fragment sends the picked date to the server
 * after a positive result, or sends null when the neutral clear button is pressed. The user should
 * be set before the dialog opens, or the pickers get no preset date.
 */
package io.moreless.tide2.preference.profile

import android.content.Context
import android.support.v7.app.AlertDialog
import android.support.v7.preference.PreferenceDialogFragmentCompat
import android.util.AttributeSet
import android.view.View
import io.moreless.tide2.R
import io.moreless.tide2.api.ApiClient
import io.moreless.tide2.api.UserApi
import io.moreless.tide2.fragment.PreferenceViewFragment
import io.moreless.tide2.init.DatePickerHelper
import io.moreless.tide2.init.SessionManager
import io.moreless.tide2.model.User
import io.moreless.tide2.auth.body.UpdateBirthdayReqBody
import io.moreless.tide2.event.ProfileChangeEvent
import io.moreless.tide2.model.time.GregorianDate
import io.moreless.tide2.preference.BaseDialogPreference
import io.moreless.tide2.util.CallPromises
import io.moreless.tide2.util.showToast
import io.moreless.tide2.util.WeakDelegateKt.weakDelegate
import kotlinx.android.synthetic.main.dialog_date_picker.*
import org.greenrobot.eventbus.EventBus
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi

class BirthdayPreference(context: Context,
                         attrs: AttributeSet?) :
        BaseDialogPreference(context, attrs) {

    init {
        // The layout has to contain the datePicker view that onDialogClosed looks up; without it a
        // confirmed dialog sends nothing.
        dialogLayoutResource = R.layout.dialog_date_picker
    }

    var user: User? = null
        set(value) {
            field = value
            // When the user or its birthday is null, the summary falls back to the "none" string.
            summary = (value?.birthday?.formatIso() ?: context.getString(R.string.preference_summary_profile_none))
        }

    override fun createDialogFragment(): PreferenceDialogFragmentCompat = BirthdayDialogFragment()

    class BirthdayDialogFragment : PreferenceViewFragment() {

        override fun onDialogClosed(positiveResult: Boolean) {
            // Returns early if the dialog or the picker is already gone, so a positive close then
            // makes no request.
            val dialog = dialog ?: return
            val datePicker = dialog.datePicker ?: return
            if (positiveResult) {
                updateBirthday(DatePickerHelper.INSTANCE.readDate(datePicker))
            }
        }

        override fun onPrepareDialogBuilder(builder: AlertDialog.Builder) {
            super.onPrepareDialogBuilder(builder)
            // Pressing the neutral button is not a positive result, so onDialogClosed sends
            // nothing; this listener alone sends null, which goes out as 0.
            builder.setNeutralButton(R.string.action_clear) { _, _ -> updateBirthday(null) }
        }

        override fun onBindDialogView(view: View) {
            super.onBindDialogView(view)
            // The pickers are bound first, and then writeDate fills them only when the user has a
            // birthday.
            DatePickerHelper.INSTANCE.bindPickers(view)
            val pref = preference as BirthdayPreference
            val date = pref.user?.birthday
            date?.let { DatePickerHelper.INSTANCE.writeDate(view, it) }
        }

        private fun updateBirthday(date: GregorianDate?) {
            // Held weakly so the request callbacks don't keep the context alive
            val weakContext by weakDelegate(context)
            // A null date is sent as 0. context must be non-null here. The callbacks reach it only
            // through the weak reference and do nothing once it is cleared. On success the user is
            // stored before ProfileChangeEvent is posted, so the session already holds it when the
            // event goes out.
            CallPromises.toPromise(ApiClient.getInstance(context!!).createServiceWithToken(UserApi::class.java).updateBirthday(UpdateBirthdayReqBody(date?.toNumber() ?: 0)))
                    .successUi {(weakContext?.run { SessionManager.getInstance(this).storeUser(it);showToast(R.string.toast_update_birthday_success);EventBus.getDefault().post(ProfileChangeEvent(it)) })}
                    .failUi { weakContext?.run { showToast(R.string.toast_update_birthday_failed) } }
        }
    }

}
