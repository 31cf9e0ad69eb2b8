/*
 * Takes the fragment's child manager and removes whatever fragment is in the wake task container,
 * committing one transaction; if the container is empty, nothing happens.
 */
package io.moreless.tide2.fragment.sleep

import io.moreless.tide2.R
import io.moreless.tide2.fragment.TideFragment

private object RemoveWakeTask : (TideFragment) -> Unit {
    override fun invoke(fragment: TideFragment) {
        val childFragmentManager = fragment.childFragmentManager
        val targetFragment = childFragmentManager.findFragmentById(R.id.wakeTaskContainer)
        if (targetFragment != null) {
            childFragmentManager.beginTransaction().remove(targetFragment).commit()
        }
    }
}
