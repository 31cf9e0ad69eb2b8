package io.moreless.tide2.activity.faq

import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.moreless.tide2.R
import io.moreless.tide2.activity.BaseActivity

/**
 * The terms of service: the text of R.string.terms_of_services under the screen's title, scrolled.
 * Opened from the sign-in entries (start) and from the settings.
 */
class TermsOfServicesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms_of_services)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, TermsOfServicesActivity::class.java))
        }
    }
}
