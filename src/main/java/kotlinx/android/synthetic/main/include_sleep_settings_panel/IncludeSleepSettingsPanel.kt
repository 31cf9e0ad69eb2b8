// The views of layout include_sleep_settings_panel, as the kotlinx.android.synthetic
// compiler plugin (which Maven lacks) gives them to a fragment: looked up in its view by id.
package kotlinx.android.synthetic.main.include_sleep_settings_panel

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.view.View
import android.widget.TextView
import io.moreless.tide2.R
import io.moreless.tide2.view.CountTextView

/**
 * Like every non-null property here, this throws NullPointerException when the fragment has no
 * view yet or its view lacks the id, so read it only while the fragment's view exists.
 */
val Fragment.sleepSoundToggle: SwitchCompat
    get() = view!!.findViewById<SwitchCompat>(R.id.sleepSoundToggle)!!

val Fragment.alarmToggle: SwitchCompat
    get() = view!!.findViewById<SwitchCompat>(R.id.alarmToggle)!!

/**
 * Each read searches the view again; nothing is cached between reads.
 */
val Fragment.sleepSoundDurationPicker: RecyclerView
    get() = view!!.findViewById<RecyclerView>(R.id.sleepSoundDurationPicker)!!

val Fragment.sleepSoundDurationValue: TextView
    get() = view!!.findViewById<TextView>(R.id.sleepSoundDurationValue)!!

val Fragment.sleepSoundDurationItem: View
    get() = view!!.findViewById<View>(R.id.sleepSoundDurationItem)!!

val Fragment.sleepSoundDurationContainer: View
    get() = view!!.findViewById<View>(R.id.sleepSoundDurationContainer)!!

val Fragment.moreSettingsLabel: TextView
    get() = view!!.findViewById<TextView>(R.id.moreSettingsLabel)!!

val Fragment.sleepTodayItem: View
    get() = view!!.findViewById<View>(R.id.sleepTodayItem)!!

/**
 * Unlike the others, this gives null instead of throwing when the fragment has no view or the view
 * lacks this id, so it can be read while the panel is absent.
 */
val Fragment.sleepCountValue: CountTextView?
    get() = view?.findViewById<CountTextView>(R.id.sleepCountValue)
