// The views of layout layout_interactive_guide_sleep_start, as the kotlinx.android.synthetic compiler plugin (which Maven
// lacks) gives them to a fragment: looked up in its view by id.
package kotlinx.android.synthetic.main.layout_interactive_guide_sleep_start

import android.support.v4.app.Fragment
import android.view.View
import io.moreless.tide2.R

/**
 * Null until the guide layout is inflated into the fragment's view.
 */
val Fragment.sleepStartGuideLabel: View?
    get() = view?.findViewById<View>(R.id.sleepStartGuideLabel)
