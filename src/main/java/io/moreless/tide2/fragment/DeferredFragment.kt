/*
 * Gives support-library fragments a shared mixin for transition setup and for running work only
 * while the fragment is resumed. A fragment builds or reads a TransitionConfig, StateHelper writes
 * it to or reads it from a Bundle, and applyConfig installs it again after recreation.
 * ExecutionQueue holds a resumed flag and a FIFO of pending actions, and the fragment's lifecycle
 * drives it through resume and pause. defer sits on top of executeAfterFragmentResumed and hands
 * the action a DeferredTask whose finish closes the fragment.
 */
package io.moreless.tide2.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.transition.Transition
import android.support.v4.app.Fragment
import io.moreless.tide2.bundle.TideBundleKt
import io.moreless.tide2.init.TideLog
import io.moreless.tide2.model.TransitionConfig
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.Deferred
import nl.komponents.kovenant.deferred
import java.util.LinkedList

interface DeferredFragment<F : Fragment>  {
    fun isEnabled(): Boolean = false

    fun getIds(): IntArray = intArrayOf()

    /**
     * The default is a fade aimed at the fragment's view id, or at 0 when no view exists yet,
     * which applyTo treats as a request to target the view object itself.
     */
    fun getConfig(): TransitionConfig {
        return TransitionConfig.FACTORY.fadeConfig((this as Fragment).view?.id ?: 0, getIds(), false)
    }

    /**
     * Snapshots the transitions currently set on the fragment, so saveConfig stores what
     * applyConfig last installed rather than a fresh default.
     */
    fun getSavedConfig(): TransitionConfig {
        val fragment = this as Fragment
        return TransitionConfig(
            fragment.enterTransition,
            fragment.exitTransition,
            fragment.reenterTransition,
            fragment.returnTransition,
            fragment.view?.id ?: 0,
            getIds())
    }

    /**
     * Implementations run action with the fragment as receiver; defer returns this promise
     * unchanged.
     */
    fun executeAfterFragmentResumed(
        useHandler: Boolean = false,
        action: F.() -> Unit
    ): Promise<Unit, Exception>

    /**
     * Runs [action] once the fragment is resumed, handing it the fragment as a [DeferredTask].
     */
    fun defer(useHandler: Boolean = false, action: (DeferredTask) -> Unit): Promise<Unit, Exception> =
            executeAfterFragmentResumed(useHandler) {
                val fragment = this
                action(object : DeferredTask {
                    override fun finish() {
                        // Dialog fragments close by dismiss, and other fragments pop the back
                        // stack, which is skipped when fragmentManager is null.
                        if (fragment is android.support.v4.app.DialogFragment) fragment.dismiss()
                        else fragment.fragmentManager?.popBackStack()
                    }
                })
            }

    /**
     * Every transition gets the same target and exclusions through applyTo, and a null
     * createTransition result clears that slot on the fragment.
     */
    fun applyConfig(config: TransitionConfig) {
        val fragment = this as Fragment
        fragment.enterTransition = config.enter.createTransition()?.let { applyTo(it, fragment, config) }
        fragment.exitTransition = config.exit.createTransition()?.let { applyTo(it, fragment, config) }
        fragment.reenterTransition = config.reenter.createTransition()?.let { applyTo(it, fragment, config) }
        fragment.returnTransition = config.returnTransition.createTransition()?.let { applyTo(it, fragment, config) }
        fragment.allowEnterTransitionOverlap = config.overlap
        fragment.allowReturnTransitionOverlap = config.overlap
    }

    /**
     * Recreates the activity when the fragment's view has been laid out with a zero size.
     */
    fun recreateOnLayoutBug() {
        val fragment = this as Fragment
        val contentView = fragment.view
        if (contentView != null) {
            contentView.post {
                // Only a view that has been laid out is checked, and the activity is recreated for
                // it once: the fragment's arguments carry the mark into the restored fragment, so a
                // view that really has no size does not recreate the activity again and again.
                val args = fragment.arguments ?: Bundle().also { fragment.arguments = it }
                if (contentView.isLaidOut && (contentView.width == 0 || contentView.height == 0) &&
                    !args.getBoolean(LAYOUT_BUG_RECREATED)) {
                    args.putBoolean(LAYOUT_BUG_RECREATED, true)
                    fragment.activity?.recreate()
                    TideLog.INSTANCE.warn("Tide", "Layout bug found: $fragment: $contentView, recreating", null)
                }
            }
        }
    }

    class StateHelper<F : Fragment> {
        /**
         * Saved state wins over arguments: after recreation the bundle written by saveConfig is
         * used, and the arguments only apply when there is no saved state; if neither yields a
         * config, nothing changes.
         */
        fun restoreConfig(f: DeferredFragment<out F>, savedInstanceState: Bundle?) {
            val config = if (savedInstanceState != null)
                TideBundleKt.getTransitionConfig(savedInstanceState)
            else
                (f as Fragment).arguments?.let { TideBundleKt.getTransitionConfig(it) }
            if (config != null) {
                f.applyConfig(config)
            }
        }

        fun saveConfig(f: DeferredFragment<out F>, outState: Bundle) {
            TideBundleKt.setTransitionConfig(outState, f.getSavedConfig())
        }

        /**
         * Like restoreConfig, but it never falls back to the arguments, so a null bundle applies
         * nothing.
         */
        fun restoreConfigFromBundle(f: DeferredFragment<out F>, outState: Bundle?) {
            val config = if (outState != null)
                TideBundleKt.getTransitionConfig(outState)
            else
                null
            if (config != null) {
                f.applyConfig(config)
            }
        }

    }

    class ExecutionQueue<F : Fragment> {
        private data class ExecuteInfo<F : Fragment>(
            private val action: F.() -> Unit,
            val useHandler: Boolean
        ) {
            /**
             * Each entry owns its own deferred, so every caller gets a promise tied to just its
             * action.
             */
            private val result: Deferred<Unit, Exception> = deferred()

            fun execute(fragment: F) {
                fragment.action()
                result.resolve(Unit)
            }

            fun getResult(): Promise<Unit, Exception> {
                return result.promise
            }
        }

        /**
         * Starts false, so actions added before the first resume wait in pending.
         */
        private var resumed: Boolean = false
        private val handler: Handler = Handler(Looper.getMainLooper())
        private val pending: LinkedList<ExecuteInfo<F>> = LinkedList()

        // Runs every queued action while the fragment is resumed.
        private fun drain(fragment: F) {
            if (!resumed) {
                return
            }
            // info starts null, so the first pass only polls; each later pass runs the entry
            // fetched on the previous pass, and the loop ends when poll returns null, so two
            // queued actions take three passes.
            var info: ExecuteInfo<F>? = null
            do {
                info?.let {
                    // Posted actions run on the main looper after the current message, so they and
                    // their promises finish after any direct actions in the same drain.
                    if (it.useHandler) {
                        handler.post(object : Runnable {
                            override fun run() {
                                it.execute(fragment)
                            }
                        })
                    }else {
                        it.execute(fragment)
                    }
                }
                info = pending.poll()
            } while (info != null)
        }

        fun pause() {
            resumed = false
        }

        fun resume(fragment: F) {
            resumed = true
            drain(fragment)
        }

        fun executeAfterResumed(
            fragment: F,
            useHandler: Boolean,
            action: F.() -> Unit
        ): Promise<Unit, Exception> {
            // The action is queued before draining, so older pending actions run first, and when
            // already resumed a direct action runs before this returns.
            val info = ExecuteInfo(action, useHandler)
            pending.add(info)
            drain(fragment)
            return info.getResult()
        }
    }

    companion object {
        /**
         * Argument key marking that recreateOnLayoutBug has already recreated the activity once
         * for this fragment.
         */
        private const val LAYOUT_BUG_RECREATED = "tide.layoutBugRecreated"

        private fun applyTo(target: Transition, f: Fragment, config: TransitionConfig): Transition {
            // A nonzero rootViewId targets by id; otherwise the view itself is targeted, and with
            // no view the transition comes back with no target and no exclusions.
            if (config.rootViewId != 0) {
                target.addTarget(config.rootViewId)
            } else {
                target.addTarget(f.view ?: return target)
            }
            // Passing true adds each id from excludedIds to the transition's exclusion list.
            config.excludedIds.forEach {
                target.excludeTarget(it, true)
            }
            return target
        }
    }
}
