/*
 * Shows a new scene options dialog in the fragment's child fragment manager, tagged "debug_menu".
 */
package io.moreless.tide2.fragment.focus

import io.moreless.tide2.fragment.TideFragment

object DebugMenuAction {

    fun showDebugMenu(it: TideFragment) {
        FocusTimerFragment.SceneOptionsMenu().show(it.childFragmentManager, "debug_menu")
    }

}
