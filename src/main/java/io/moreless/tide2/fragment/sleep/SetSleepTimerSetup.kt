/*
 * Reads the timer config each time it is invoked and hands it to showSleepDuration; a fragment of
 * any other type makes the cast throw.
 */
package io.moreless.tide2.fragment.sleep

import android.support.v4.app.Fragment
import io.moreless.tide2.service.SleepTimerService

private class SetSleepTimerSetup(private val sleepTimer: SleepTimerService) : (Fragment) -> Unit {

    override fun invoke(fragment: Fragment) {
        (fragment as AbstractShakeFragment).showSleepDuration(sleepTimer.config)
    }

}
