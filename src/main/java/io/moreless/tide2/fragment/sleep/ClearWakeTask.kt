/*
 * Removes the child fragment held in the wake task container, if there is one, in a single
 * committed transaction.
 */
package io.moreless.tide2.fragment.sleep

import io.moreless.tide2.R
import io.moreless.tide2.fragment.TideFragment

private object ClearWakeTask : (TideFragment) -> Unit {
    override fun invoke(it: TideFragment) {
        val wakeFrag = it.childFragmentManager.findFragmentById(R.id.wakeTaskContainer)
        // An empty container needs no transaction.
        if (wakeFrag != null) {
            it.childFragmentManager.beginTransaction().remove(wakeFrag).commit()
        }
    }
}
