package io.moreless.tide2.fragment

/**
 * The fragment that deferred an action, handed to that action: finish() closes it (a dialog is
 * dismissed, a screen is popped off the back stack).
 */
interface DeferredTask {
    fun finish()
}
