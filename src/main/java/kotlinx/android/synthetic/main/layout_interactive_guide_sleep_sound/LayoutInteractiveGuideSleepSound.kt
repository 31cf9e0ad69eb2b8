// The views of layout layout_interactive_guide_sleep_sound, as the kotlinx.android.synthetic compiler plugin (which Maven
// lacks) gives them to a fragment: looked up in its view by id.
package kotlinx.android.synthetic.main.layout_interactive_guide_sleep_sound

import android.support.v4.app.Fragment
import android.view.View
import android.widget.TextView
import io.moreless.tide2.R

/**
 * Null until the guide layout is inflated into the fragment's view.
 */
val Fragment.sleepSoundGuideLabel: View?
    get() = view?.findViewById<View>(R.id.sleepSoundGuideLabel)

val Fragment.sleepSoundGuideLabelContent: TextView
    get() = view!!.findViewById<TextView>(R.id.sleepSoundGuideLabelContent)!!
