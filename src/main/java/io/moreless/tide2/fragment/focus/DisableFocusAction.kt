/*
 * Sets the given scene holder's active flag to false.
 */
package io.moreless.tide2.fragment.focus

object DisableFocusAction {

    fun resetFocus(h: FocusSceneHolder, index: Int) {
        h.active = false
    }

}
