/*
 * Shared base for sleep-screen fragments. On each start it takes the sleepService from the parent
 * SleepFragment and passes its config and state to the display hooks that subclasses implement.
 * When the service is null, nothing is shown.
 */
package io.moreless.tide2.fragment.sleep

import io.moreless.tide.session.SleepConfig
import io.moreless.tide.session.SleepPhase
import io.moreless.tide2.fragment.TideFragment
import io.moreless.tide2.service.SleepTimerService
import java.util.Calendar

abstract class AbstractShakeFragment : TideFragment() {
    abstract fun showSleepTimes(sleepPhase: SleepPhase,
            wakePhase: SleepPhase)

    abstract fun showSleepDuration(config: SleepConfig)

    abstract fun getTargetTime(): Calendar?

    override fun onStart() {
        super.onStart()
        // Any parent other than SleepFragment throws ClassCastException here.
        val sleepService: SleepTimerService? = (parentFragment as SleepFragment).sleepService
        when {
            sleepService != null -> {
                showSleepDuration(sleepService.config)
                // The same state value is passed as both the sleep phase and the wake phase.
                showSleepTimes(sleepService.state, sleepService.state)
            }
        }
    }

    override fun onStop() {
        visibilityAnimator.cancelAll()
        super.onStop()
    }

    /**
     * Refreshes only the duration and leaves the times alone; a null service changes nothing.
     */
    protected fun checkShakeStart() {
        val sleepService: SleepTimerService? = (parentFragment as SleepFragment).sleepService
        when {
            sleepService != null -> {
                showSleepDuration(sleepService.config)
            }
        }
    }

    abstract val title: String
}
