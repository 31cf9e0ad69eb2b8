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
import io.moreless.tide2.fragment.helper.executeAfterFragmentResumed
import io.moreless.tide2.util.popBackStack
import org.wellatra.kpreferences.get
import java.util.concurrent.TimeUnit

class WakeTaskShakeFragment : TideFragment() {
    private var shakeCount: Int = 0
    private lateinit var shakeDetector: ShakeDetector
    private var shakeTriggered: Boolean = false
    private lateinit var binding: SleepWakeTaskBinding
    private lateinit var shakeAnimator: AnimatorSet
    private lateinit var countDownTimer: CountDownTimer

    override fun ll(savedInstanceState: Bundle?) {
        super.ll(savedInstanceState)
        shakeCount = preferences[AppPreferences.SleepPreferences.wakeShakeCount]
        binding.shakeTarget = shakeCount
        lllI()?.let {
            // Starts from the count stored under the key PrepareShakeFragment fills with 1, so the
            // preparation shake counts toward the target.
            binding.shakeCount = it.getInt("tide.wakeTask.shakeCount", 0)
        }
        // Half a second is allowed per required shake
        val countdownDuration: Long = TimeUnit.SECONDS.toMillis(shakeCount / 2L)
        countDownTimer = object : CountDownTimer(countdownDuration, 16) {
            override fun onFinish() {
                requestSnooze()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Progress runs from 0 to 1. For example, with 5000 ms in total and 1250 ms left,
                // it is 1 - 0.25 = 0.75.
                val progress: Float = 1 - millisUntilFinished.toFloat() / countdownDuration
                binding.progress = progress
            }
        }
        countDownTimer.start()
        shakeDetector = ShakeDetector(object : ShakeDetector.I_3 {
            override fun I() {
                (lIIIl()!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
                // Capped so the shown count never goes past the target.
                if (binding.shakeCount < shakeCount) {
                    binding.shakeCount = binding.shakeCount + 1
                }
                // Shakes after the target is reached call requestStop again. The shakeTriggered
                // guard ignores them.
                val value: Boolean = binding.shakeCount >= shakeCount
                when (value) {
                    true -> {
                        requestStop()
                    }
                }
            }
        })
        shakeAnimator = AnimationPresets.createShakeSequence()
        shakeAnimator.setTarget(binding.shakeView)
    }

    override fun lIIl() {
        super.lIIl()
        shakeAnimator.start()
    }

    override fun l() {
        shakeAnimator.cancel()
        super.l()
    }

    override fun lI() {
        // Cancelled here so onFinish can no longer call requestSnooze.
        countDownTimer.cancel()
        super.lI()
    }

    override fun lIIIll() {
        super.lIIIll()
        shakeDetector.I(11)
        val sensorManager: SensorManager = lIIIl()!!.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        shakeDetector.I(sensorManager)
    }

    override fun p_() {
        shakeDetector.I()
        super.p_()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SleepWakeTaskBinding.inflate(inflater, container, false)
        binding.dismissButton.setOnClickListener {
            requestSnooze()
        }
        return binding.lII()
    }

    private fun requestStop() {
        // Stop and snooze share one flag, so whichever comes first acts and the other is ignored.
        // The flag is set even when the alarm keeps the screen open.
        when (shakeTriggered) {
            true -> return
        }
        when (getSleepHost()?.isAlarmEnabled) {
            null, false -> {
                executeAfterFragmentResumed { popBackStack(it) }
            }
        }
        shakeTriggered = true
    }

    private fun requestSnooze() {
        // When this check fails, the flag stays unset, so a later stop or snooze can still act.
        if (llIlI() && !llIll()) {
            when (shakeTriggered) {
                true -> return
            }
            when (getSleepHost()?.isAlarmRinging) {
                null, false -> {
                    executeAfterFragmentResumed { popBackStack(it) }
                }
            }
            shakeTriggered = true
        }
    }

    /**
     * Returns null when the chosen host is not a SleepAlarmState. A null host counts as alarm off
     * and pops the screen.
     */
    private fun getSleepHost(): SleepAlarmState? = (lIIII() ?: llIIl()) as? SleepAlarmState

    companion object
}
