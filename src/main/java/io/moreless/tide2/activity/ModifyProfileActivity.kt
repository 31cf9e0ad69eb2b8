/*
 * The launcher puts one string under EXTRA_MODIFY, and onCreate maps it to the fragment class it
 * adds to the container, with the class name as the tag. An unknown or missing extra falls to the
 * nickname fragment. The fragment is added only on a fresh start; after recreation the fragment
 * manager restores the one already there.
 */
package io.moreless.tide2.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import io.moreless.tide2.R
import io.moreless.tide2.fragment.account2.BindEmailFragment
import io.moreless.tide2.fragment.account2.ChangePasswordFragment
import io.moreless.tide2.fragment.account2.ChangePhoneFragment
import io.moreless.tide2.fragment.account2.ModifyUsernameFragment
import io.moreless.tide2.fragment.account2.PhoneProfileFragment

/**
 * One profile edit at a time, picked by the launcher: nickname, password, phone number (change or
 * view), email (bind; a bound one is replaced by binding another).
 */
class ModifyProfileActivity : BaseFragmentActivity() {

    /**
     * Shares the login screen's layout and container.
     */
    override fun getContainerId(): Int = R.id.loginContainer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        if (savedInstanceState == null) {
            // MODIFY_NICKNAME has no branch of its own and reaches ModifyUsernameFragment through
            // else.
            val cls: Class<out Fragment> = when (intent.getStringExtra(EXTRA_MODIFY)) {
                MODIFY_PASSWORD -> ChangePasswordFragment::class.java
                MODIFY_PHONE -> ChangePhoneFragment::class.java
                PHONE_PROFILE -> PhoneProfileFragment::class.java
                MODIFY_EMAIL -> BindEmailFragment::class.java
                else -> ModifyUsernameFragment::class.java
            }
            supportFragmentManager.beginTransaction()
                    .add(R.id.loginContainer, Fragment.instantiate(this, cls.name), cls.name)
                    .commit()
        }
    }

    /**
     * The internal constructor leaves the companion's launcher as the way in from other modules.
     */
    class Launcher internal constructor() {
        fun startNicknameModify(activity: Activity) = start(activity, MODIFY_NICKNAME)
        fun startPasswordChange(activity: Activity) = start(activity, MODIFY_PASSWORD)
        fun startPhoneChange(activity: Activity) = start(activity, MODIFY_PHONE)
        fun startPhoneProfile(activity: Activity) = start(activity, PHONE_PROFILE)
        fun startBindEmail(activity: Activity) = start(activity, MODIFY_EMAIL)
        /**
         * Sends the same extra as startBindEmail, so the email profile opens BindEmailFragment
         * too.
         */
        fun startEmailProfile(activity: Activity) = start(activity, MODIFY_EMAIL)

        /**
         * Takes an Activity, so the screen joins the caller's task without a new-task flag.
         */
        private fun start(activity: Activity, what: String) {
            activity.startActivity(Intent(activity, ModifyProfileActivity::class.java).putExtra(EXTRA_MODIFY, what))
        }
    }

    companion object {
        const val EXTRA_MODIFY = "tide.profile.modify"
        private const val MODIFY_NICKNAME = "nickname"
        private const val MODIFY_PASSWORD = "password"
        private const val MODIFY_PHONE = "phone"
        private const val PHONE_PROFILE = "phone_profile"
        private const val MODIFY_EMAIL = "email"

        @JvmField
        val launcher = Launcher()
    }
}
