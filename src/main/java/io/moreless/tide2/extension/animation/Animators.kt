/*
 * Wraps optional end, cancel and start lambdas into one AnimatorCallbacks listener added to the
 * animator.
 */
package io.moreless.tide2.extension.animation

import android.animation.Animator
import io.moreless.tide2.util.AnimatorCallbacks

fun Animator.addCallbacks(onEnd: ((Animator) -> Unit)? = null, onCancel: ((Animator) -> Unit)? = null,
                          onStart: ((Animator) -> Unit)? = null) {
    addListener(AnimatorCallbacks(endAction = onEnd, cancelAction = onCancel, startAction = onStart))
}
