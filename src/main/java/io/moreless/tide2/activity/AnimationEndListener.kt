/*
 * Animator callback that detaches the animation's first target from its parent once run; targets
 * that are not views are skipped by the safe cast.
 */
package io.moreless.tide2.activity

import android.animation.Animator
import android.view.View
import io.moreless.tide2.util.animation.firstTarget
import io.moreless.tide2.util.removeFromParent

object AnimationEndListener : (Animator) -> Unit {
    override fun invoke(it: Animator) {
        (firstTarget(it) as? View)?.removeFromParent()
    }
}
