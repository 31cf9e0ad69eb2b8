/*
 * Turns optional lambdas into an animator listener. Each callback passes the animator to its
 * matching lambda when one was given and otherwise does nothing, so callers name only the events
 * they need, as in AnimatorCallbacks(endAction = { ... }).
 */
package io.moreless.tide2.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimatorCallbacks(
        private val repeatAction: ((Animator) -> Unit)? = null,
        private val endAction: ((Animator) -> Unit)? = null,
        private val cancelAction: ((Animator) -> Unit)? = null,
        private val pauseAction: ((Animator) -> Unit)? = null,
        private val startAction: ((Animator) -> Unit)? = null,
        private val resumeAction: ((Animator) -> Unit)? = null
) : AnimatorListenerAdapter() {
    override fun onAnimationRepeat(animation: Animator) {
        repeatAction?.invoke(animation)
    }

    override fun onAnimationEnd(animation: Animator) {
        endAction?.invoke(animation)
    }

    /**
     * Android also calls onAnimationEnd after a cancel, so a cancelled animation runs cancelAction
     * and then endAction.
     */
    override fun onAnimationCancel(animation: Animator) {
        cancelAction?.invoke(animation)
    }

    override fun onAnimationPause(animation: Animator) {
        pauseAction?.invoke(animation)
    }

    override fun onAnimationStart(animation: Animator) {
        startAction?.invoke(animation)
    }

    override fun onAnimationResume(animation: Animator) {
        resumeAction?.invoke(animation)
    }
}
