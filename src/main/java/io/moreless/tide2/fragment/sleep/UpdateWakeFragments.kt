/*
 * Keeps a SleepFragment's wake prepare container in step with the sleep service. Each run removes
 * any old prepare fragment. If a "sleep" record is in a wake phase and no task fragment is added,
 * it also adds a new one built from the stored wake task preference, all in one transaction.
 */
package io.moreless.tide2.fragment.sleep

import android.support.v4.app.Fragment
import io.moreless.tide2.R
import io.moreless.tide2.bundle.AppPreferences
import io.moreless.tide2.fragment.TideFragment
import io.moreless.tide2.wakeup.SleepWakeTask
import org.wellatra.kpreferences.get

internal object UpdateWakeFragments : (TideFragment) -> Unit {
    override fun invoke(fragment: TideFragment) {
        // If the fragment is another type, or the service or the record is missing, the child
        // fragments are left untouched.
        if (fragment !is SleepFragment) return
        val service = fragment.sleepService ?: return
        val record = service.record2 ?: return
        val phase = service.state
        var prepareFragment: Fragment? = null
        if (record.type == "sleep" && SleepFragment.isWakeState(phase)) {
            val wakeTask: SleepWakeTask = fragment.preferences[AppPreferences.SleepPreferences.INSTANCE.wakeTask]
            prepareFragment = wakeTask.createFragment()
        }
        val childFragmentManager = fragment.childFragmentManager
        val transaction = childFragmentManager.beginTransaction()
        val previousPrepare = childFragmentManager.findFragmentById(R.id.wakePrepareContainer)
        val taskFragment = childFragmentManager.findFragmentById(R.id.wakeTaskContainer)?.takeIf { it.isAdded }
        if (previousPrepare != null) {
            // Remove existed wake prepare fragment
            transaction.remove(previousPrepare)
        }
        // Example: in a wake phase with a task fragment already added, the old prepare fragment is
        // removed and nothing replaces it.
        if (prepareFragment != null && taskFragment == null) {
            transaction.add(R.id.wakePrepareContainer, prepareFragment)
        }
        transaction.commit()
    }
}
