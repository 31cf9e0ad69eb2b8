/*
 * Passes the two stored sleep phases to showSleepTimes on the given fragment, which must be an
 * AbstractShakeFragment or the cast throws.
 */
package io.moreless.tide2.fragment.sleep

import android.support.v4.app.Fragment
import io.moreless.tide.session.SleepPhase

private class ForwardPair(private val first: SleepPhase, private val second: SleepPhase)
    : (Fragment) -> Unit {

    override fun invoke(f: Fragment) {
        (f as AbstractShakeFragment).showSleepTimes(first, second)
    }

}
