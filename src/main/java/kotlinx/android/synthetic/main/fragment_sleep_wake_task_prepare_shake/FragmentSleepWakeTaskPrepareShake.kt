// The views of layout fragment_sleep_wake_task_prepare_shake, as the kotlinx.android.synthetic
// compiler plugin (which Maven lacks) gives them to a fragment: looked up in its view by id.
package kotlinx.android.synthetic.main.fragment_sleep_wake_task_prepare_shake

import android.support.v4.app.Fragment
import android.widget.TextView
import io.moreless.tide2.R

val Fragment.prepareShakeHint: TextView
    get() = view!!.findViewById<TextView>(R.id.prepareShakeHint)!!
