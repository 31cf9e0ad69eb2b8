// The views of layout dialog_date_picker, as the kotlinx.android.synthetic compiler plugin
// (which Maven lacks) gives them to a dialog: looked up in its window by id.
package kotlinx.android.synthetic.main.dialog_date_picker

import android.app.Dialog
import android.widget.LinearLayout
import io.moreless.tide2.R

val Dialog.datePicker: LinearLayout?
    get() = findViewById<LinearLayout>(R.id.datePicker)
