// The views of layout list_item_focus_scene, as the kotlinx.android.synthetic compiler plugin (which Maven
// lacks) gives them on a page's view: looked up in it by id.
package kotlinx.android.synthetic.main.list_item_focus_scene.view

import android.view.View
import android.widget.TextView
import io.moreless.tide2.R
import io.moreless.tide2.view.ValuePicker

val View.focusSceneContainer: View
    get() = findViewById<View>(R.id.focusSceneContainer)!!

val View.focusSceneTimerRing: View
    get() = findViewById<View>(R.id.focusSceneTimerRing)!!

val View.pageSceneNameContainer: View
    get() = findViewById<View>(R.id.pageSceneNameContainer)!!

val View.pageSceneName: TextView
    get() = findViewById<TextView>(R.id.pageSceneName)!!

val View.pageTimeLabel: TextView
    get() = findViewById<TextView>(R.id.pageTimeLabel)!!

val View.durationPickerContainer: View
    get() = findViewById<View>(R.id.durationPickerContainer)!!

val View.durationPicker: ValuePicker
    get() = findViewById<ValuePicker>(R.id.durationPicker)!!
