/*
 * Starts the wrapped AnimatorSet each time it is run as a Runnable.
 */
package io.moreless.tide2.fragment.breath

import android.animation.AnimatorSet

class AnimatorStarter(private val set: AnimatorSet): Runnable {

    override fun run() = set.start()
}
