/*
 * Shows the fragment's dialog as a bottom sheet and, once it is displayed, changes its window
 * flags so it can draw under a translucent status bar. Subclasses override onDialogCreated to
 * adjust the shown dialog, and the base version only calls setLocalFocus.
 */
package io.moreless.tide2.fragment

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v4.view.ViewCompat
import android.view.View
import android.view.Window
import android.view.WindowManager
import io.moreless.tide2.util.removeSystemUiFlags

/**
 * Bottom sheet dialog fragment whose window is laid out behind the system bars.
 */
open class TransparentBottomSheetFragment : PermissionFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(context!!, theme)
        // Runs after the dialog is shown, so the flag changes land on the window that is actually
        // displayed.
        dialog.setOnShowListener {
            val sheetDialog = it as BottomSheetDialog
            sheetDialog.window?.makeEdgeToEdge()
            onDialogCreated(sheetDialog)
        }
        return dialog
    }

    protected open fun onDialogCreated(dialog: BottomSheetDialog) {
        dialog.window?.setLocalFocus(true, true)
    }

    /**
     * Drops the stable and fullscreen layout flags and the decor view's insets listener, then
     * requests a translucent status bar; on Lollipop and later it also clears the
     * system-bar-backgrounds and translucent-navigation flags.
     */
    private fun Window.makeEdgeToEdge() {
        decorView.removeSystemUiFlags(View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        decorView.removeSystemUiFlags(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        ViewCompat.setOnApplyWindowInsetsListener(decorView, null)

        addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }
}
