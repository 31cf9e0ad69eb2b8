// The views of layout fragment_login_entries, as the kotlinx.android.synthetic
// compiler plugin (which Maven lacks) gives them to a fragment: looked up in its view by id.
package kotlinx.android.synthetic.main.fragment_login_entries

import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.widget.ProgressBar
import android.widget.TextView
import io.moreless.tide2.R
import io.moreless.tide2.view.TideButton

val Fragment.bannerToolbar: Toolbar
    get() = view!!.findViewById<Toolbar>(R.id.bannerToolbar)!!
val Fragment.loginPrimary: TideButton
    get() = view!!.findViewById<TideButton>(R.id.loginPrimary)!!
val Fragment.loginSecondary: TideButton
    get() = view!!.findViewById<TideButton>(R.id.loginSecondary)!!
val Fragment.loginTertiary: TideButton
    get() = view!!.findViewById<TideButton>(R.id.loginTertiary)!!
val Fragment.loginMoreOptions: TextView
    get() = view!!.findViewById<TextView>(R.id.loginMoreOptions)!!
val Fragment.labelPolicy: TextView
    get() = view!!.findViewById<TextView>(R.id.labelPolicy)!!
val Fragment.progressBar: ProgressBar
    get() = view!!.findViewById<ProgressBar>(R.id.progressBar)!!
