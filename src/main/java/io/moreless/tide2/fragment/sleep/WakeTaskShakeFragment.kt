/*
 * Runs the shake wake task: the user must shake the device the number of times stored in
 * preferences before a countdown runs out. Each shake vibrates and raises the bound count, and
 * reaching the target calls requestStop. The countdown finishing or a tap on the dismiss button
 * calls requestSnooze. Both methods report to the sleep host and pop this screen when the host is
 * absent or returns false. shakeTriggered lets only the first outcome take effect. onCreateView
 * must create the binding before onActivityCreated uses it.
 */
package io.moreless.tide2.fragment.sleep

import android.animation.AnimatorSet
import android.content.Context
import android.hardware.SensorManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.squareup.seismic.ShakeDetector
import io.moreless.tide2.animation.AnimationPresets
import io.moreless.tide2.binding.SleepWakeTaskBinding
import io.moreless.tide2.bundle.AppPreferences
import io.moreless.tide2.fragment.TideFragment
import io.moreless.tide2.util.popBackStack
import org.wellatra.kpreferences.get
import java.util.concurrent.TimeUnit

class WakeTaskShakeFragment : TideFragment() {
    /**
     * The required number of shakes, which also sets the countdown length.
     */
    private var shakeCount: Int = 0
    private lateinit var shakeDetector: ShakeDetector
    /**
     * Set once either outcome has been reported; after that, further shakes, timer finishes and
     * taps do nothing.
     */
    private var shakeTriggered: Boolean = false
    private lateinit var binding: SleepWakeTaskBinding
    private lateinit var shakeAnimator: AnimatorSet
    private lateinit var countDownTimer: CountDownTimer

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        shakeCount = preferences[AppPreferences.SleepPreferences.INSTANCE.wakeShakeCount]
        binding.shakeTarget = shakeCount
        arguments?.let {
            // Carries over the shake already counted by the prepare screen; if the key is missing,
            // the count is 0.
            binding.shakeCount = it.getInt("tide.wakeTask.shakeCount", 0)
        }
        // Half a second is allowed per required shake
        val countdownDuration: Long = TimeUnit.SECONDS.toMillis(shakeCount.toLong()) / 2L
        // A 16 ms tick interval makes the progress bar update smoothly.
        countDownTimer = object : CountDownTimer(countdownDuration, 16) {
            override fun onFinish() {
                requestSnooze()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Progress rises from 0 toward 1 as time runs out; for example, 5000 ms in total
                // with 1250 ms left gives 0.75.
                val progress: Float = 1 - millisUntilFinished.toFloat() / countdownDuration
                binding.setProgress(progress)
            }
        }
        // Started here rather than in onStart, so the timer keeps running across stop and start
        // and is cancelled only in onDestroy.
        countDownTimer.start()
        shakeDetector = ShakeDetector(object : ShakeDetector.Listener {
            override fun hearShake() {
                (context!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
                // Caps the count at the target; every shake still vibrates.
                if (binding.shakeCount < shakeCount) {
                    binding.shakeCount = binding.shakeCount + 1
                }
                // If the carried-over count already meets the target, the next shake finishes the
                // task at once.
                val value: Boolean = binding.shakeCount >= shakeCount
                when (value) {
                    true -> {
                        requestStop()
                    }
                    false -> {}
                }
            }
        })
        shakeAnimator = AnimationPresets.createShakeSequence()
        shakeAnimator.setTarget(binding.shakeIcon)
    }

    override fun onStart() {
        super.onStart()
        shakeAnimator.start()
    }

    override fun onStop() {
        shakeAnimator.cancel()
        super.onStop()
    }

    override fun onDestroy() {
        countDownTimer.cancel()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        shakeDetector.setSensitivity(11)
        val sensorManager: SensorManager = context!!.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        shakeDetector.start(sensorManager)
    }

    override fun onPause() {
        shakeDetector.stop()
        super.onPause()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SleepWakeTaskBinding.inflate(inflater, container, false)
        binding.dismissButton.setOnClickListener {
            requestSnooze()
        }
        return binding.root
    }

    private fun requestStop() {
        when (shakeTriggered) {
            true -> return
            false -> {}
        }
        // A true result means the host handled the finish itself; null or false pops this fragment
        // once it is resumed.
        when (getSleepHost()?.onWakeTaskFinished()) {
            null, false -> {
                executeAfterFragmentResumed { popBackStack() }
            }
            true -> {}
        }
        shakeTriggered = true
    }

    private fun requestSnooze() {
        // The timer can still finish while the fragment is detached or being removed; in that case
        // nothing is reported.
        if (isAdded && !isRemoving) {
            when (shakeTriggered) {
                true -> return
                false -> {}
            }
            when (getSleepHost()?.onWakeTaskCancelled()) {
                null, false -> {
                    executeAfterFragmentResumed { popBackStack() }
                }
                true -> {}
            }
            shakeTriggered = true
        }
    }

    /**
     * Returns null when the chosen host is not a WakeTaskCallback. A null host pops the screen.
     */
    private fun getSleepHost(): WakeTaskCallback? = (targetFragment ?: parentFragment) as? WakeTaskCallback

    companion object
}
