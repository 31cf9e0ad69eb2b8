/*
 * Activates a holder and shows its scene name, first restoring its duration and time label when
 * index differs from selectedIndex.
 */
package io.moreless.tide2.fragment.focus

class ToggleFocusAction(private val selectedIndex: Int) {

    fun applyFocusChange(h: FocusSceneHolder, index: Int) {
        if (index != selectedIndex) {
            h.restoreDuration()
            h.updateTimeLabel()
        }

        h.showSceneName()

        h.active = true
    }

}
