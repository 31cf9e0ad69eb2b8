package io.moreless.tide2.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.moreless.tide2.R
import io.moreless.tide2.bundle.TideBundleKt
import io.moreless.tide2.event.LoginCompleteEvent
import io.moreless.tide2.fragment.login.LoginEntriesFragment
import io.moreless.tide2.init.SessionManager
import org.greenrobot.eventbus.EventBus

/**
 * The sign-in screen: the sign-in types (LoginEntriesFragment) first; the phone code and password
 * tabs, registration and password reset are added over it. Opened from the home menu, a daily
 * note like, a wake scene download, DataSync's "signed out" notification and the React Native
 * account module, which passes a request tag and hears back through LoginCompleteEvent.
 */
class LoginActivity : BaseFragmentActivity() {

    override fun getContainerId(): Int = R.id.loginContainer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.loginContainer, LoginEntriesFragment(), "tide.login.LoginEntriesFragment")
                    .commit()
        }
    }

    override fun finish() {
        val requestTag = intent.extras?.let { TideBundleKt.getRequestTag(it) }
        EventBus.getDefault().post(LoginCompleteEvent(requestTag, SessionManager.getInstance(this).isLoggedIn))
        super.finish()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, requestTag: String?) {
            val intent = Intent(context, LoginActivity::class.java)
            val extras = Bundle()
            TideBundleKt.setRequestTag(extras, requestTag)
            intent.putExtras(extras)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
