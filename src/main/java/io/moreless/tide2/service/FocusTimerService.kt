package io.moreless.tide2.service

import android.app.usage.UsageStats
import android.os.CountDownTimer
import android.util.Log
import io.moreless.tide2.R
import io.moreless.tide2.util.WeakReferenceDelegate
import io.moreless.tide2.view.Toaster
import nl.komponents.kovenant.task
import java.util.concurrent.TimeUnit

class FocusTimerService : TileService() {

    fun loadFocusSummary() {
        // Held weakly so the background task does not keep the service alive
        val weakService: FocusTimerService? by WeakReferenceDelegate(this)
        task {
            // If the service has been collected, the task fails here and only the warning is
            // logged.
            val service = weakService ?: throw InterruptedException()
            createFocusSummary(service, service.sceneRepository().currentScene)
        } success { summary ->
            weakService?.showFocusSummary(summary)
        } fail {
            Log.w("Tide", it)
        }
    }

    // Most recently used first
    fun sortByLastUsed(stats: List<UsageStats>): List<UsageStats> =
        stats.sortedByDescending { it.lastTimeUsed }

    inner class FocusCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Runs 2 s after scheduleHide: shows the leave toast, clears the bubble and restarts this
         * countdown.
         */
        private val hideTask = Runnable {
            Toaster.makeToast(
                this@FocusTimerService,
                Toaster.Item(
                    R.drawable.ic_focus_leave,
                    getString(R.string.stat_title_focus_immersive_leave),
                    getString(R.string.stat_message_focus_immersive_leave)
                )
            ).also {
                it.show()
                setToast(it)
            }
            onImmersiveLeave()
            setBubbleText("", false)
            start()
            isRunning = true
        }

        // The service is notified whenever the running state changes
        var isRunning = false
            private set(value) {
                field = value
                onTimerStateChanged()
            }

        fun scheduleHide() {
            isRunning = false
            cancel()
            // Removing first keeps a single pending hide, so repeated calls only push the hide
            // back.
            mainHandler.removeCallbacks(hideTask)
            mainHandler.postDelayed(hideTask, 2000L)
        }

        fun finish(toast: Boolean) {
            isRunning = false
            // Dropping the pending hide stops it from restarting the timer after finishing.
            mainHandler.removeCallbacks(hideTask)
            cancel()
            if (toast) {
                getToast()?.hide()
                setStatus(11)
            }
        }

        override fun onFinish() {
            if (!isActive) return
            finishFocus()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Adds 1 so 2500 ms shows 3 and the last second shows 1, not 0; 9 s or more shows 10.
            setBubbleText((TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1L)
                .coerceIn(0L, 10L).toString())
        }

    }

}
