package io.moreless.tide2.fragment.toolbar

import android.support.v7.widget.Toolbar

/**
 * A screen that owns a toolbar others may animate.
 */
interface ToolbarHost {
    val toolbar: Toolbar
}
