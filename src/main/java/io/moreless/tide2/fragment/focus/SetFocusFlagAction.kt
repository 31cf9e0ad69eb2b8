/*
 * Sets a holder's active flag from an integer, where any nonzero flag means active.
 */
package io.moreless.tide2.fragment.focus

class SetFocusFlagAction(private val flag: Int) {

    fun applyFocusFlag(f: FocusSceneHolder, index: Int) {
        f.active = flag != 0
    }

}
