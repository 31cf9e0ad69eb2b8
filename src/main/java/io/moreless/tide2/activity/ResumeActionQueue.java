/*
 * Holds actions until the host activity reaches a lifecycle point and returns one Kovenant promise
 * per action. ExecutionQueue keeps two FIFO queues and one flag: onActivityPaused sets the flag
 * true and empties resumeQueue, and onActivityResumed sets it false and empties nextResumeQueue.
 * enqueue and enqueueNext add to a queue and run it at once only when the flag, or its negation,
 * allows. Each entry runs inline or through a main-looper Handler, then resolves its deferred.
 */
package io.moreless.tide2.activity;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import java.util.LinkedList;
import java.util.Queue;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import nl.komponents.kovenant.Promise;
import nl.komponents.kovenant.KovenantApi;

/**
 * Callers register actions against the host's lifecycle and each call returns a deferred that is
 * completed with Unit.I once the action has run.
 */
public interface ResumeActionQueue<A extends FragmentActivity> {
    Promise<Unit, Exception> executeAfterFragmentResumed(boolean always, kotlin.jvm.functions.Function1<? super A, Unit> action);
    Promise<Unit, Exception> executeAfterFragmentPaused(boolean always, kotlin.jvm.functions.Function1<? super A, Unit> action);
    Promise<Unit, Exception> executeAfterFragmentNextResumed(boolean always, kotlin.jvm.functions.Function1<? super A, Unit> action);

    /**
     * Keeps two queues of pending ExecuteInfo entries and the flag that decides which queue may
     * run on enqueue; no member is synchronized.
     */
    public final class ExecutionQueue<A extends FragmentActivity> {
        /**
         * Filled by enqueue; drained by onActivityPaused, or by enqueue itself while isResumed is
         * true.
         */
        private final LinkedList<ExecuteInfo<A>> resumeQueue = new LinkedList();
        /**
         * Filled by enqueueNext; drained by onActivityResumed, or by enqueueNext itself while
         * isResumed is false.
         */
        private final LinkedList<ExecuteInfo<A>> nextResumeQueue = new LinkedList();
        /**
         * Bound to the main looper, so entries that ask for the handler run on the main thread in
         * a later message, after the current drain has returned.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Set true by onActivityPaused and false by onActivityResumed. It starts false, so before
         * any lifecycle call enqueue waits and enqueueNext runs at once.
         */
        private boolean isResumed;

        public final void onActivityResumed(A activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            this.isResumed = false;
            // Bit 2 in the mask makes drainQueueDefaults replace the false with true, so every
            // queued next-resume entry runs here.
            ExecutionQueue.drainQueueDefaults(this, this.nextResumeQueue, activity, false, 2, (Object) null);
        }

        /**
         * Bridge for a default argument: bit 2 of mask marks runNow as omitted and turns it into
         * true, and marker is ignored. Both lifecycle hooks pass mask 2, so both always drain.
         */
        static void drainQueueDefaults(ExecutionQueue executionQueue, Queue queue, FragmentActivity activity, boolean runNow, int mask, Object marker) {
            if ((mask & 2) != 0) {
                runNow = true;
            }

            executionQueue.drainQueue(queue, activity, runNow);
        }

        public final void onActivityPaused(A activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            this.isResumed = true;
            ExecutionQueue.drainQueueDefaults(this, this.resumeQueue, activity, false, 2, (Object) null);
        }

        /**
         * Returns without effect when the flag is false. Otherwise it removes entries in FIFO
         * order until poll returns null, and runs each one inline or posts it.
         */
        private final void drainQueue(Queue<ExecutionQueue.ExecuteInfo<A>> queue, A activity, boolean activityResumed) {
            if (!activityResumed) {
                return;
            }

            ExecuteInfo executeInfo;
            do {
                executeInfo = queue.poll();
                if (executeInfo != null) {
                    // A posted entry is already out of the queue when it is posted, so a later
                    // drain will not pick it up again. An inline entry finishes on the caller's
                    // thread before the next poll.
                    if (executeInfo.shouldUseHandler()) {
                        this.handler.post((Runnable) (new ExecutionQueue.ExecuteRunnable(executeInfo, this, activity)));
                    } else {
                        executeInfo.execute(activity);
                    }
                }
            } while (executeInfo != null);

        }

        /**
         * Appends to resumeQueue and drains it at once only when isResumed is true; otherwise the
         * entry waits for onActivityPaused. The returned promise resolves when the action
         * finishes, not when it is queued.
         */
        public final Promise<Unit, Exception> enqueue(A activity, boolean useHandler, kotlin.jvm.functions.Function1<? super A, Unit> action) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(action, "action");
            ExecutionQueue.ExecuteInfo<A> executeInfo = new ExecutionQueue.ExecuteInfo(action, useHandler);
            this.resumeQueue.add(executeInfo);
            this.drainQueue((Queue) this.resumeQueue, activity, this.isResumed);
            return executeInfo.getDeferred();
        }

        /**
         * Mirror of enqueue for nextResumeQueue with the opposite test: it runs at once while
         * isResumed is false and otherwise waits for onActivityResumed.
         */
        public final Promise<Unit, Exception> enqueueNext(A activity, boolean useHandler, kotlin.jvm.functions.Function1<? super A, Unit> action) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(action, "action");
            ExecutionQueue.ExecuteInfo<A> executeInfo = new ExecutionQueue.ExecuteInfo(action, useHandler);
            this.nextResumeQueue.add(executeInfo);
            this.drainQueue((Queue) this.nextResumeQueue, activity, !this.isResumed);
            return executeInfo.getDeferred();
        }

        /**
         * Pairs one action with its handler choice and with the deferred that reports completion;
         * drainQueue removes the entry before running it.
         */
        static final class ExecuteInfo<A extends FragmentActivity> {
            private final nl.komponents.kovenant.Deferred<Unit, Exception> deferred;
            private final kotlin.jvm.functions.Function1<A, Unit> action;
            private final boolean useHandler;

            public ExecuteInfo(kotlin.jvm.functions.Function1<? super A, Unit> action, boolean useHandler) {
                Intrinsics.checkParameterIsNotNull(action, "action");
                this.action = (kotlin.jvm.functions.Function1) action;
                this.useHandler = useHandler;
                this.deferred = KovenantApi.deferred(nl.komponents.kovenant.Kovenant.INSTANCE.getContext());
            }

            public final boolean shouldUseHandler() {
                return this.useHandler;
            }

            public final Promise<Unit, Exception> getDeferred() {
                return this.deferred.getPromise();
            }

            /**
             * Runs the action first and resolves the deferred only afterwards. If the action
             * throws, the exception propagates and the deferred is neither resolved nor rejected.
             */
            public final void execute(A activity) {
                Intrinsics.checkParameterIsNotNull(activity, "activity");
                this.action.invoke(activity);
                this.deferred.resolve(Unit.INSTANCE);
            }

            /**
             * Compares the action and useHandler only and ignores the deferred. Two entries
             * wrapping the same action with the same flag are therefore equal even though their
             * promises differ.
             */
            public boolean equals(Object o) {
                if (this != o) {
                    if (o instanceof ExecuteInfo) {
                        ExecuteInfo other = (ExecuteInfo) o;
                        if (Intrinsics.areEqual(this.action, other.action) && this.useHandler == other.useHandler) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }

            /**
             * Combines the same two fields as equals: an action hash of 7 with useHandler true
             * gives 7 * 31 + 1 = 218.
             */
            public int hashCode() {
                kotlin.jvm.functions.Function1 currentAction = this.action;
                int result = (currentAction != null ? currentAction.hashCode() : 0) * 31;
                return result + (this.useHandler ? 1 : 0);
            }

            public String toString() {
                return "ExecuteInfo(action=" + this.action + ", useHandler=" + this.useHandler + ")";
            }
        }

        static final class ExecuteRunnable implements Runnable {
            final ExecutionQueue.ExecuteInfo executeInfo;
            final ExecutionQueue executionQueue;
            final FragmentActivity activity;

            public final void run() {
                this.executeInfo.execute((FragmentActivity) this.activity);
            }

            ExecuteRunnable(ExecutionQueue.ExecuteInfo executeInfo, ExecutionQueue executionQueue, FragmentActivity activity) {
                this.executeInfo = executeInfo;
                this.executionQueue = executionQueue;
                this.activity = activity;
            }
        }
    }

    public final class ResumeExecutorDefaults {

        /**
         * A non-null marker means a super call with defaults and is rejected. Bit 1 of mask marks
         * always as omitted and sets it to false before delegating.
         */
        public static Promise executeAfterFragmentResumedWithDefaults(ResumeActionQueue queue, boolean always, kotlin.jvm.functions.Function1 action, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: executeAfterFragmentResumed");
            } else {
                if ((mask & 1) != 0) {
                    always = false;
                }

                return queue.executeAfterFragmentResumed(always, action);
            }
        }

        public static Promise executeAfterFragmentNextResumedWithDefaults(ResumeActionQueue queue, boolean always, kotlin.jvm.functions.Function1 action, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: executeAfterFragmentNextResumed");
            } else {
                if ((mask & 1) != 0) {
                    always = false;
                }

                return queue.executeAfterFragmentNextResumed(always, action);
            }
        }

        /**
         * Returns its own promise, not the queue's. It registers a paused step, and when that step
         * runs it registers a resumed step that runs action and resolves the outer deferred; the
         * queue's promises for both steps are discarded.
         */
        public static <A extends FragmentActivity> Promise<Unit, Exception> executeAfterFragmentResumed(ResumeActionQueue<? extends A> queue, boolean always, final kotlin.jvm.functions.Function1<? super A, Unit> action) {
            Intrinsics.checkParameterIsNotNull(action, "action");
            final nl.komponents.kovenant.Deferred deferred = KovenantApi.deferred(nl.komponents.kovenant.Kovenant.INSTANCE.getContext());
            final class ResumeCallback extends Lambda implements kotlin.jvm.functions.Function1 {
                @Override
                public Object invoke(Object o) {
                    invoke((A) (FragmentActivity) o);
                    return Unit.INSTANCE;
                }

                public final void invoke(A it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    final class ResumeCallbackNested extends Lambda implements kotlin.jvm.functions.Function1 {
                        @Override
                        public Object invoke(Object o) {
                            invoke((A) (FragmentActivity) o);
                            return Unit.INSTANCE;
                        }

                        public final void invoke(A a) {
                            Intrinsics.checkParameterIsNotNull(a, "a");
                            action.invoke(a);
                            deferred.resolve(Unit.INSTANCE);
                        }

                        ResumeCallbackNested() {
                            super(1);
                        }
                    }
                    queue.executeAfterFragmentResumed(always, new ResumeCallbackNested());
                }

                ResumeCallback() {
                    super(1);
                }
            }
            // The resumed step is queued only after the paused step has run, so the action follows
            // a pause rather than any resume before it.
            queue.executeAfterFragmentPaused(always, new ResumeCallback());
            return deferred.getPromise();
        }
    }

}
