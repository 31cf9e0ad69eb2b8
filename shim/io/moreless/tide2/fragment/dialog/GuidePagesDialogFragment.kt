package io.moreless.tide2.fragment.dialog

import android.content.Context
import io.moreless.tide2.fragment.PermissionFragment
import io.moreless.tide2.model.GuidePage

// TEMPORARY shim (sleepB): the real GuidePagesDialogFragment.kt is the home helper's.
class GuidePagesDialogFragment : PermissionFragment() {
    interface Listener {
        fun interceptPageAdvance(f: GuidePagesDialogFragment, position: Int): Boolean

        fun onGuidePagesDismissed(f: GuidePagesDialogFragment)
    }

    companion object Factory {
        fun newInstance(context: Context, guides: Array<GuidePage>, showClose: Boolean = false): GuidePagesDialogFragment =
                throw UnsupportedOperationException("shim")
    }
}
