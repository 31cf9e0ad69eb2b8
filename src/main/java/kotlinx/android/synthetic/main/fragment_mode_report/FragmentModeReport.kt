// The views of layout fragment_mode_report, as the kotlinx.android.synthetic
// compiler plugin (which Maven lacks) gives them to a fragment: looked up in its view by id.
package kotlinx.android.synthetic.main.fragment_mode_report

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import io.moreless.tide2.R

val Fragment.reportPages: ViewPager
    get() = view!!.findViewById<ViewPager>(R.id.reportPages)!!

val Fragment.reportPagesIndicator: TabLayout
    get() = view!!.findViewById<TabLayout>(R.id.reportPagesIndicator)!!

val Fragment.reportGreeting: TextView
    get() = view!!.findViewById<TextView>(R.id.reportGreeting)!!

val Fragment.reportGreetingSubtitle: TextView
    get() = view!!.findViewById<TextView>(R.id.reportGreetingSubtitle)!!

val Fragment.reportShare: View
    get() = view!!.findViewById<View>(R.id.reportShare)!!

val Fragment.reportFinish: View
    get() = view!!.findViewById<View>(R.id.reportFinish)!!

val Fragment.reportContentSpace: View
    get() = view!!.findViewById<View>(R.id.reportContentSpace)!!
