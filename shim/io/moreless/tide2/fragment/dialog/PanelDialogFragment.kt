package io.moreless.tide2.fragment.dialog

import android.graphics.Point
import android.support.v4.app.DialogFragment
import android.support.v7.widget.Toolbar
import android.view.MenuItem

// TEMPORARY shim (the real PanelDialogFragment, shared, is still excluded): the member sleep calls.
abstract class PanelDialogFragment : DialogFragment() {
    companion object {
        fun menuItemCenter(toolbar: Toolbar, item: MenuItem): Point? = null
    }
}
