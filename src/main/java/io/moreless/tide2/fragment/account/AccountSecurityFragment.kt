/*
 * Shows an account-security preference screen listing the signed-in user's phone, email, password
 * and linked third-party services, and sends each tap to a profile screen or a linking flow. The
 * user comes from SessionManager, and both onStart and ProfileChangeEvent feed refreshPreferences,
 * which rewrites summaries and visibility. For a linked service, a tap opens a confirm dialog
 * whose positive button calls bindAccount, which runs LoginTask.unbind and stores the user it
 * returns. For an unlinked service, unbindAccount runs LoginTask.logout and launches the returned
 * intent with request code 201. onActivityResult handles that code, stores the new user and posts
 * ProfileChangeEvent, which this fragment also receives while registered on the default EventBus.
 */
package io.moreless.tide2.fragment.account

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.preference.Preference
import android.widget.ProgressBar
import io.moreless.tide2.R
import io.moreless.tide2.activity.ModifyProfileActivity
import io.moreless.tide2.error.ApiException
import io.moreless.tide2.bundle.TideBundleKt
import io.moreless.tide2.fragment.BaseTidePreferenceFragment
import io.moreless.tide2.fragment.account2.UnbindConfirmDialogFragment
import io.moreless.tide2.init.SessionManager
import io.moreless.tide2.model.ServiceType
import io.moreless.tide2.model.User
import io.moreless.tide2.event.ProfileChangeEvent
import io.moreless.tide2.task.login.LoginTask
import io.moreless.tide2.util.ExpiryStatus
import io.moreless.tide2.util.setVisibilityIf
import io.moreless.tide2.util.showToast
import io.moreless.tide2.toolbar.setBackIcon
import io.moreless.tide2.util.WeakDelegateKt.weakDelegate
import io.moreless.tide2.wechat.WxApiFactory
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AccountSecurityFragment : BaseTidePreferenceFragment() {
    /**
     * Assigned only when the root view is a ConstraintLayout, so reading it otherwise throws an
     * uninitialized-property exception.
     */
    private lateinit var progressBar: ProgressBar

    /**
     * These keys must match the preference keys in R.xml.preferences_account_security, since both
     * the click dispatch and findPreference compare against them.
     */
    private val nicknamePrefKey = "nicknamePref"
    private val changePswPrefKey = "changePswPref"
    private val phonePrefKey = "phonePref"
    private val emailPrefKey = "emailPref"
    private val wechatPrefKey = "wechatPref"
    private val weiboPrefKey = "weiboPref"
    private val facebookPrefKey = "facebookPref"
    private val googlePrefKey = "googlePref"
    private val qqPrefKey = "qqPref"

    override fun onCreatePreferences(bundle: Bundle?, s: String?) {
        setPreferencesFromResource(R.xml.preferences_account_security, s)
    }

    /**
     * The toolbar is set up here rather than in onCreatePreferences because it and the view must
     * already exist.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setToolbarTitle(preferenceScreen?.title)
        toolbar.setBackIcon(context)
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        toolbar.setTitleTextColor(ContextCompat.getColor(context!!, R.color.filter_black_arrow))
        addProgressBar()
    }

    private fun addProgressBar() {
        val layout = view
        if (layout is ConstraintLayout) {
            val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            // Constraining all four sides to the parent centres the bar in the layout.
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID

            progressBar = ProgressBar(context)
            // The bar starts hidden.
            progressBar.setVisibilityIf(false)
            layout.addView(progressBar, params)
        }
    }

    /**
     * Refreshes from the stored user on every start, so summaries pick up changes saved while a
     * launched ModifyProfileActivity was in front. With no stored user the preferences keep their
     * current summaries.
     */
    override fun onStart() {
        super.onStart()
        val sessionManager = SessionManager.getInstance(context!!)
        sessionManager.user?.let {
            refreshPreferences(it)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The isRegistered check avoids registering twice, because EventBus rejects a second
        // registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Unregisters in onDestroy to pair with registration in onCreate, so events keep arriving
     * while stopped but not after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // With no signed-in user the click is consumed and nothing is launched.
        val user = SessionManager.getInstance(context!!).user ?: return true
        when (preference.key) {
            nicknamePrefKey -> {
                ModifyProfileActivity.launcher.startNicknameModify(activity!!)
                return true
            }
            changePswPrefKey -> {
                ModifyProfileActivity.launcher.startPasswordChange(activity!!)
                return true
            }
            phonePrefKey -> {
                // Phone and email go to a binding screen when unset and to a profile screen when
                // set, matching the summary chosen in refreshPreferences.
                if (!user.hasPhoneNumber()) {
                    ModifyProfileActivity.launcher.startPhoneChange(activity!!)
                } else {
                    ModifyProfileActivity.launcher.startPhoneProfile(activity!!)
                }
                return true
            }
            emailPrefKey -> {
                if (user.email.isEmpty()) {
                    ModifyProfileActivity.launcher.startBindEmail(activity!!)
                } else {
                    ModifyProfileActivity.launcher.startEmailProfile(activity!!)
                }
                return true
            }
            wechatPrefKey -> {
                // The !! means a missing "wechat" ServiceType throws here; the same holds for each
                // service branch below.
                val serviceType = ServiceType.Companion.find("wechat")!!
                val task = serviceType.getTask()
                val loginTask = task(context!!, serviceType)
                // Linked: confirm first and only run bindAccount on the positive button. Not
                // linked: start the linking flow at once.
                if (ExpiryStatus.hasWeChat(user)) {
                    showUnbindDialog(R.string.label_wechat, DialogInterface.OnClickListener { _, _ -> bindAccount(loginTask) })
                } else {
                    unbindAccount(loginTask)
                }
            }
            weiboPrefKey -> {
                val serviceType = ServiceType.Companion.find("weibo")!!
                val task = serviceType.getTask()
                val loginTask = task(context!!, serviceType)
                if (ExpiryStatus.hasWeibo(user)) {
                    showUnbindDialog(R.string.label_weibo, DialogInterface.OnClickListener { _, _ -> bindAccount(loginTask) })
                } else {
                    unbindAccount(loginTask)
                }
            }
            facebookPrefKey -> {
                val serviceType = ServiceType.Companion.find("facebook")!!
                val task = serviceType.getTask()
                val loginTask = task(context!!, serviceType)
                if (ExpiryStatus.hasFacebook(user)) {
                    showUnbindDialog(R.string.label_facebook, DialogInterface.OnClickListener { _, _ ->
                        bindAccount(loginTask)
                    })
                } else {
                    unbindAccount(loginTask)
                }
            }
            googlePrefKey -> {
                val serviceType = ServiceType.Companion.find("google")!!
                val task = serviceType.getTask()
                val loginTask = task(context!!, serviceType)
                if (ExpiryStatus.hasGoogle(user)) {
                    showUnbindDialog(R.string.label_connected_account_google, DialogInterface.OnClickListener { _, _ ->
                        bindAccount(loginTask)
                    })
                } else {
                    unbindAccount(loginTask)
                }
            }
            qqPrefKey -> {
                val serviceType = ServiceType.Companion.find("qq")!!
                val task = serviceType.getTask()
                val loginTask = task(context!!, serviceType)
                if (ExpiryStatus.hasQq(user)) {
                    showUnbindDialog(R.string.label_qq, DialogInterface.OnClickListener { _, _ -> bindAccount(loginTask) })
                } else {
                    unbindAccount(loginTask)
                }
            }
        }
        // The five service branches do not return early, so they also reach this and return false
        // after starting their work.
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 201 is the request code used when starting a binding activity
        if (requestCode != 201) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        // If the fragment is detached when the result arrives, the result is dropped.
        val act = activity ?: return
        when (resultCode) {
            Activity.RESULT_OK -> {
                // On RESULT_OK the extras must carry a user; a missing intent, bundle or user
                // throws.
                val bundle = data!!.extras!!
                val user = TideBundleKt.getUser(bundle)!!
                SessionManager.getInstance(act).storeUser(user)
                act.showToast(R.string.toast_bind_success)
                // Posting the event also triggers onProfileChange here, which refreshes the
                // summaries with the stored user.
                EventBus.getDefault().post(ProfileChangeEvent(user))
            }
            // Result codes 2 and 3 only pick which toast is shown; any other non-OK code is
            // ignored silently.
            2 -> {
                act.showToast(R.string.toast_bind_failed)
            }
            3 -> {
                act.showToast(R.string.toast_bind_exists)
            }
        }
    }

    @Subscribe
    fun onProfileChange(event: ProfileChangeEvent) {
        refreshPreferences(event.user)
    }

    /**
     * Expects each looked-up preference to exist except the QQ one, which is handled through a
     * null-safe let.
     */
    private fun refreshPreferences(user: User) {
        val phonePref = findPreference(phonePrefKey)
        if (!user.hasPhoneNumber()) {
            phonePref.summary = getString(R.string.label_not_bind)
        } else {
            phonePref.summary = user.phoneNumber
        }
        val emailPref = findPreference(emailPrefKey)
        if (user.email.isEmpty()) {
            emailPref.summary = getString(R.string.label_not_bind)
        } else {
            emailPref.summary = user.email
        }
        // WeChat is checked through the WeChat API; when its app is absent the preference is
        // hidden, so it cannot be tapped.
        val iwxapi = WxApiFactory.INSTANCE.createApi(context!!, "YOUR_WECHAT_APP_ID", true)
        val wechatPref = findPreference(wechatPrefKey)
        if (iwxapi.isWXAppInstalled) {
            if (ExpiryStatus.hasWeChat(user)) {
                wechatPref.summary = getString(R.string.label_already_bind)
            } else {
                wechatPref.summary = getString(R.string.label_not_bind)
            }
        } else {
            wechatPref.isVisible = false
        }

        val weiboPref = findPreference(weiboPrefKey)
        if (ExpiryStatus.hasWeibo(user)) {
            weiboPref.summary = getString(R.string.label_already_bind)
        } else {
            weiboPref.summary = getString(R.string.label_not_bind)
        }

        val facebookPref = findPreference(facebookPrefKey)
        if (ExpiryStatus.hasFacebook(user)) {
            facebookPref.summary = getString(R.string.label_already_bind)
        } else {
            facebookPref.summary = getString(R.string.label_not_bind)
        }

        val googlePref = findPreference(googlePrefKey)
        if (ExpiryStatus.hasGoogle(user)) {
            googlePref.summary = getString(R.string.label_already_bind)
        } else {
            googlePref.summary = getString(R.string.label_not_bind)
        }

        // The password-change row appears only when the user already has a password set.
        val changePswPref = findPreference(changePswPrefKey)
        changePswPref.isVisible = user.isPwdSet
        findPreference(qqPrefKey)?.let {
            if (ExpiryStatus.hasQq(user)) {
                it.summary = getString(R.string.label_already_bind)
            } else {
                it.summary = getString(R.string.label_not_bind)
            }
        }
    }

    /**
     * The tag lets the fragment manager identify the dialog; the message is the service's label
     * resource.
     */
    private fun showUnbindDialog(
        messageRes: Int,
        listener: DialogInterface.OnClickListener
    ) {
        val f = UnbindConfirmDialogFragment()
        f.setMessageArg(messageRes)
        f.setPositiveListener(listener)
        f.show(fragmentManager, "tide.account.UnbindDialogFragment")
    }

    /**
     * Runs LoginTask.unbind and, on an UnbindSuccess result, saves the returned user, redraws the
     * summaries and shows the success toast. Callbacks reach the fragment only through
     * weakFragment and stop when it yields null or has no activity.
     */
    private fun bindAccount(loginTask: LoginTask) {
        val weakFragment by weakDelegate(this)
        loginTask.unbind(context!!).successUi f@{
            val fragment = weakFragment ?: return@f
            val act = fragment.activity ?: return@f
            // Other success result types are ignored without feedback.
            if (it is LoginTask.LoginResult.UnbindSuccess) {
                SessionManager.getInstance(act).storeUser(it.user)
                fragment.refreshPreferences(it.user)
                act.showToast(R.string.toast_unbind_success)
            }
        }.failUi f@{
            val fragment = weakFragment
            val act = fragment?.activity ?: return@f
            // An ApiException with code 10007 shows toast_last_auth; other ApiException codes show
            // nothing, and any other failure shows toast_unbind_failed.
            if (it is ApiException) {
                if (it.error.code == 10007) {
                    act.showToast(R.string.toast_last_auth)
                }
            } else {
                act.showToast(R.string.toast_unbind_failed)
            }
        }
    }

    /**
     * Runs LoginTask.logout and, when it returns StartActivityResult, launches that intent with
     * request code 201 so onActivityResult picks up the outcome.
     */
    private fun unbindAccount(loginTask: LoginTask) {
        val weakFragment by weakDelegate(this)
        loginTask.logout(context!!).successUi f@{
            val fragment = weakFragment
            // Here only a null fragment is checked, not its activity, before calling
            // startActivityForResult.
            if (fragment != null && it is LoginTask.LoginResult.StartActivityResult) {
                fragment.startActivityForResult(it.intent, 201)
            }
        }.failUi f@{
            val fragment = weakFragment
            val act = fragment?.activity ?: return@f
            act.showToast(R.string.toast_bind_failed)
        }
    }

    companion object {
    }
}
