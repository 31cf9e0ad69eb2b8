/*
 * Opens SleepFragment's debug menu dialog in the given fragment's child manager, under the tag
 * "debug_menu".
 */
package io.moreless.tide2.fragment.sleep

import io.moreless.tide2.fragment.TideFragment

private object ShowDebugMenu : (TideFragment) -> Unit {
    override fun invoke(fragment: TideFragment) {
        SleepFragment.DebugMenuFragment().show(fragment.childFragmentManager, "debug_menu")
    }
}
