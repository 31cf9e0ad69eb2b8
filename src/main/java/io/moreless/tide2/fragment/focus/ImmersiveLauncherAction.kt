/*
 * Shows a new immersive launcher dialog in the fragment's child fragment manager, tagged
 * "focus_immersive_launcher".
 */
package io.moreless.tide2.fragment.focus

import io.moreless.tide2.fragment.TideFragment

object ImmersiveLauncherAction {

    fun showImmersiveLauncher(f: TideFragment) {
        ImmersiveLauncherFragment().show(f.childFragmentManager, "focus_immersive_launcher")
    }

}
