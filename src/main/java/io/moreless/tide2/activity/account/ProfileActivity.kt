package io.moreless.tide2.activity.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.moreless.tide2.R
import io.moreless.tide2.activity.BaseFragmentActivity
import io.moreless.tide2.fragment.account2.ProfileFragment

/**
 * The signed-in user's profile (ProfileFragment); account security and the other preference
 * screens it opens are shown in the same container.
 */
class ProfileActivity : BaseFragmentActivity() {

    override fun getContainerId(): Int = R.id.loginContainer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.loginContainer, ProfileFragment(), ProfileFragment::class.java.name)
                    .commit()
        }
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, ProfileActivity::class.java))
        }
    }
}
