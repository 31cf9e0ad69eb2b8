package io.moreless.tide2.fragment.breath

import android.view.View
import io.moreless.tide2.service.BreathTimerService

/**
 * Stops the breath timer of [service] when the view is clicked.
 */
class TimerToggleListener(private val service: BreathTimerService): View.OnClickListener {

    override fun onClick(v: View?) {
        service.stopBreath(manually = true)
    }
}
