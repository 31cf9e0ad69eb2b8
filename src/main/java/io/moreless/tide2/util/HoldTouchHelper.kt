package io.moreless.tide2.util

import android.annotation.SuppressLint
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View

/**
 * Turns a press held on a view for a set time into an action: the listener hears when the hold
 * starts, its progress each frame, and whether it completed or was let go early.
 */
class HoldTouchHelper private constructor(private val view: View, private val duration: Long,
                                          private val consume: Boolean, private val listener: Listener) :
        View.OnTouchListener {

    interface Listener {
        /** False refuses the hold. */
        fun onHoldStart(): Boolean

        fun onHoldComplete()

        fun onHoldCancel()

        fun onHoldProgress(elapsed: Long, duration: Long)
    }

    private var startTime = -1L

    private val tick = object : Runnable {
        override fun run() {
            if (startTime < 0) return
            val elapsed = SystemClock.uptimeMillis() - startTime
            if (elapsed >= duration) {
                startTime = -1L
                listener.onHoldProgress(duration, duration)
                listener.onHoldComplete()
            } else {
                listener.onHoldProgress(elapsed, duration)
                view.postOnAnimation(this)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (listener.onHoldStart()) {
                    startTime = SystemClock.uptimeMillis()
                    listener.onHoldProgress(0L, duration)
                    view.postOnAnimation(tick)
                    return consume
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (startTime >= 0) {
                    startTime = -1L
                    view.removeCallbacks(tick)
                    listener.onHoldCancel()
                    return consume
                }
            }
        }
        return false
    }

    companion object {
        /**
         * With consume, the touches of a hold do not reach the view's own click handling.
         */
        fun attach(view: View, duration: Long, consume: Boolean, listener: Listener): HoldTouchHelper {
            val helper = HoldTouchHelper(view, duration, consume, listener)
            view.setOnTouchListener(helper)
            return helper
        }
    }
}
