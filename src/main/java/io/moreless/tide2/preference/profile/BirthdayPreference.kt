package io.moreless.tide2.preference.profile

import android.content.Context
import android.support.v7.app.l_2
import android.support.v7.preference.lIl_2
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
import io.moreless.tide2.util.weakDelegate
import kotlinx.android.synthetic.main.dialog_date_picker.*
import org.greenrobot.eventbus.EventBus
import ll.I.I.lII.lII_2

class BirthdayPreference(context: Context,
                         attrs: AttributeSet?) :
        BaseDialogPreference(context, attrs) {

    init {
        ll(R.layout.dialog_date_picker)
    }

    var user: User? = null
        set(value) {
            field = value
            // A null user or a missing birthday falls back to the "none" string, so lII always
            // gets a non-null text.
            lII(value?.birthday?.formatIso() ?: lIIlIl().getString(R.string.preference_summary_profile_none))
        }

    override fun createDialogFragment(): lIl_2 = BirthdayDialogFragment()

    class BirthdayDialogFragment : PreferenceViewFragment() {

        override fun onDialogClosed(positiveResult: Boolean) {
            // If the dialog or its date picker is already gone, nothing is sent, even on a
            // positive result.
            val dialog = llI() ?: return
            val datePicker = dialog.datePicker ?: return
            if (positiveResult) {
                updateBirthday(DatePickerHelper.readDate(datePicker))
            }
        }

        override fun I(builder: l_2.I_2) {
            super.I(builder)
            // Clear goes through the same request as a picked date, with a null date.
            builder.lI(R.string.action_clear) { _, _ -> updateBirthday(null) }
        }

        override fun l(view: View) {
            super.l(view)
            DatePickerHelper.bindPickers(view)
            val pref = lIIIlIl() as BirthdayPreference
            val date = pref.user?.birthday
            // With no stored birthday, the pickers keep whatever bindPickers set them to.
            date?.let { DatePickerHelper.writeDate(view, it) }
        }

        private fun updateBirthday(date: GregorianDate?) {
            // Held weakly so the request callbacks don't keep the context alive
            val weakContext by weakDelegate(lIIIl())
            // A null date is sent as 0. lIIIl() must be non-null here. The callbacks reach it only
            // through the weak reference and do nothing once it is cleared. On success the user is
            // stored before ProfileChangeEvent is posted, so the session already holds it when the
            // event goes out.
            lII_2.l(
                    lII_2.I(
                            CallPromises.toPromise(ApiClient.getInstance(lIIIl()!!).createServiceWithToken(UserApi::class.java).updateBirthday(UpdateBirthdayReqBody(date?.toNumber() ?: 0))),
                            {(weakContext?.run { SessionManager.getInstance(this).storeUser(it);showToast(R.string.toast_update_birthday_success);EventBus.I().ll(ProfileChangeEvent(it)) })}
                    ),
                    { weakContext?.run { showToast(R.string.toast_update_birthday_failed) } }
            )
        }
    }

}
