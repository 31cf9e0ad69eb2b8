package io.moreless.tide2.fragment.dialog

import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import io.moreless.tide2.model.GuidePage

// TEMPORARY shim (part "home" owns the real GuidePagesDialogFragment): the members sleep calls.
class GuidePagesDialogFragment : DialogFragment() {
    interface Listener {
        fun onGuidePagesDismissed(f: GuidePagesDialogFragment) {}
    }

    companion object Factory {
        fun newInstance(context: Context, guides: Array<GuidePage>, showClose: Boolean = false): GuidePagesDialogFragment =
            GuidePagesDialogFragment().apply { arguments = Bundle() }
    }
}
