/*
 * Shows a prompt that waits for a single shake and then asks the parent fragment to start the wake
 * task, passing a Bundle that holds a shake count of 1. The hint animation runs from onStart to
 * onStop, and the detector listens only between onResume and onPause. onActivityCreated has to run
 * before those callbacks because it sets up both lateinit fields that they use.
 */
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
    /**
     * Nothing ever resets this flag, so after the first shake this instance ignores every later
     * shake, even after a pause and resume.
     */
    private var shakeDetected: Boolean = false
    private lateinit var shakeAnimator: AnimatorSet

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Built here rather than in the constructor because setTarget needs the prepareShakeHint
        // view, which only exists after onCreateView.
        shakeAnimator = AnimationPresets.createShakeSequence()
        shakeAnimator.setTarget(prepareShakeHint)
        shakeDetector = ShakeDetector(object : ShakeDetector.Listener {
            override fun hearShake() {
                // Only the first shake is forwarded, even if the detector keeps reporting shakes
                // until onPause.
                when (shakeDetected) {
                    true -> return
                    false -> {}
                }
                shakeDetected = true
                // The host is SleepFragment (its startWakeTask).
                val fragment: WakeTaskCallback = parentFragment as WakeTaskCallback
                val intent: Bundle = Bundle()
                // Starting the count at 1 credits this shake to the task; WakeTaskShakeFragment
                // reads this key as its starting count.
                intent.putInt("tide.wakeTask.shakeCount", 1)
                fragment.startWakeTask(intent)
            }
        })
    }

    override fun onStart() {
        super.onStart()
        shakeAnimator.start()
    }

    override fun onStop() {
        shakeAnimator.cancel()
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        shakeDetector.setSensitivity(11)
        // context!! throws if this runs while the fragment is detached.
        val sensorManager: SensorManager = context!!.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        shakeDetector.start(sensorManager)
    }

    override fun onPause() {
        // Pairs with onResume, which handed the detector the SensorManager.
        shakeDetector.stop()
        super.onPause()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sleep_wake_task_prepare_shake, container,
                false)
    }
}
