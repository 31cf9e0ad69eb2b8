package io.moreless.tide2.fragment.sleep

import android.animation.AnimatorSet
import android.content.Context
import android.hardware.SensorManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.squareup.seismic.ShakeDetector
import io.moreless.tide2.R
import io.moreless.tide2.animation.AnimationPresets
import io.moreless.tide2.fragment.TideFragment
import kotlinx.android.synthetic.main.fragment_sleep_wake_task_prepare_shake.prepareShakeHint

class PrepareShakeFragment : TideFragment() {
    private lateinit var shakeDetector: ShakeDetector
    private var shakeDetected: Boolean = false
    private lateinit var shakeAnimator: AnimatorSet

    override fun ll(savedInstanceState: Bundle?) {
        super.ll(savedInstanceState)
        shakeAnimator = AnimationPresets.createShakeSequence()
        shakeAnimator.setTarget(prepareShakeHint)
        shakeDetector = ShakeDetector(object : ShakeDetector.I_3 {
            override fun I() {
                // Only the first shake is forwarded, even if the detector keeps reporting shakes
                // until p_.
                when (shakeDetected) {
                    true -> return
                }
                shakeDetected = true
                val fragment: SleepFragment = llIIl() as SleepFragment
                val intent: Bundle = Bundle()
                // Passing 1 lets the wake task start with this shake already counted.
                intent.putInt("tide.wakeTask.shakeCount", 1)
                fragment.handleIntent(intent)
            }
        })
    }

    override fun lIIl() {
        super.lIIl()
        shakeAnimator.start()
    }

    override fun l() {
        shakeAnimator.cancel()
        super.l()
    }

    override fun lIIIll() {
        super.lIIIll()
        shakeDetector.I(11)
        val sensorManager: SensorManager = lIIIl()!!.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        shakeDetector.I(sensorManager)
    }

    override fun p_() {
        // Pairs with lIIIll, which handed the detector the SensorManager.
        shakeDetector.I()
        super.p_()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sleep_wake_task_prepare_shake, container,
                false)
    }
}
