/*
 * Helpers over Kovenant deferreds and promises. The try methods settle a deferred only if its
 * promise is not done and report whether they did. withTimeout schedules a timer task that cancels
 * the promise with an AppException if it is still pending after the delay. collectAll combines a
 * list of promises into one promise of their values in list order, resolving once every input has
 * succeeded and rejecting on the first failure through AllFailHandler.
 */
package io.moreless.tide2.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Deferred;

public final class PromiseUtils {
    /**
     * Property metadata for the local weakPromise delegate; withTimeout passes entry 0 to the
     * delegate's getValue.
     */
    static final kotlin.reflect.KProperty[] weakPromiseRefs = new kotlin.reflect.KProperty[]{(kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property0(new kotlin.jvm.internal.PropertyReference0Impl(
            kotlin.jvm.internal.Reflection.getOrCreateKotlinPackage(PromiseUtils.class, "app_websiteRelease"), "weakPromise", "<v#0>"))
    };

    public static final <V, E> boolean trySuccess(Deferred<V, E> $this$trySuccess, V value) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull($this$trySuccess, "$receiver");
        // A promise that is already resolved or rejected is left alone and false is returned.
        if ($this$trySuccess.getPromise().isDone()) {
            return false;
        } else {
            $this$trySuccess.resolve(value);
            return true;
        }
    }

    public static final <E> boolean tryCancel(Deferred<kotlin.Unit, E> $this$tryCancel) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull($this$tryCancel, "$receiver");
        if ($this$tryCancel.getPromise().isDone()) {
            return false;
        } else {
            // Cancel here means resolving the Unit deferred successfully, not rejecting it.
            nl.komponents.kovenant.KovenantApi.resolve($this$tryCancel);
            return true;
        }
    }

    public static final <V, E> boolean tryFail(Deferred<V, E> $this$tryFail, E reason) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull($this$tryFail, "$receiver");
        if ($this$tryFail.getPromise().isDone()) {
            return false;
        } else {
            $this$tryFail.reject(reason);
            return true;
        }
    }

    public static final <V> nl.komponents.kovenant.Promise<V, Exception> withTimeout(nl.komponents.kovenant.Promise<? extends V, ? extends Exception> $this$withTimeout, final long timeout, TimeUnit unit) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull($this$withTimeout, "$receiver");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(unit, "unit");
        // A zero or negative timeout disables the deadline and returns the promise untouched.
        if (timeout <= 0L) {
            return (nl.komponents.kovenant.Promise<V, Exception>) $this$withTimeout;
        } else {
            // The timer task reads the promise back through this delegate; a null result when it
            // fires means there is nothing to cancel.
            WeakReferenceDelegate ref = WeakDelegateKt.weakDelegate($this$withTimeout);
            kotlin.reflect.KProperty property;
            property = PromiseUtils.weakPromiseRefs[0];
            Timer timer = DeadlineWatchdog.INSTANCE;
            // Converts to milliseconds for Timer; 3 with TimeUnit.SECONDS schedules the task 3000
            // ms ahead.
            long delayMillis = unit.toMillis(timeout);
            (timer).schedule((TimerTask) (new TimerTask() {
                public void run() {
                    nl.komponents.kovenant.Promise promise = (nl.komponents.kovenant.Promise) ref.getValue((Object) null, property);
                    if (promise != null) {
                        if (!promise.isDone()) {
                            // cancel returns false when Kovenant could not cancel the promise;
                            // that case is only logged.
                            if (!nl.komponents.kovenant.Kovenant.INSTANCE.cancel(promise, new AppException())) {
                                Log.w("Tide", "Unable to stop trigger deadline for " + promise + ". Is it not cancellable?");
                            }

                        }
                    }
                }
            }), delayMillis);
            // The same promise is returned, not a wrapper, so callers see the cancellation on it
            // directly.
            return (nl.komponents.kovenant.Promise<V, Exception>) $this$withTimeout;
        }

    }

    public static final <V, E> nl.komponents.kovenant.Promise<List<V>, E> all(List<? extends nl.komponents.kovenant.Promise<? extends V, ? extends E>> promises) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(promises, "promises");
        // Alias of collectAll.
        return collectAll(promises);
    }

    public static final <V, E> nl.komponents.kovenant.Promise<List<V>, E> collectAll(List<? extends nl.komponents.kovenant.Promise<? extends V, ? extends E>> promises) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(promises, "promises");

        final Deferred result = nl.komponents.kovenant.KovenantApi.deferred(nl.komponents.kovenant.Kovenant.INSTANCE.getContext());
        // One slot per input and a countdown of inputs still pending; both are atomic because
        // success callbacks may run on different threads.
        final AtomicReferenceArray values = new AtomicReferenceArray(promises.size());
        final AtomicInteger remaining = new AtomicInteger(promises.size());
        // Collect the results once they are all resolved.
        final class ResultCollector extends Lambda implements kotlin.jvm.functions.Function0 {
            /**
             * Reads every slot in index order into a new list, so list order follows input order,
             * not resolution order.
             */
            public final List<V> collectValues() {
                Iterable<Integer> indices = (Iterable) kotlin.ranges.RangesKt.until(0, values.length());
                Collection collected = (Collection) (new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(indices, 10)));
                Iterator<Integer> iterator = indices.iterator();

                while (iterator.hasNext()) {
                    int index = ((kotlin.collections.IntIterator) iterator).nextInt();

                    Object value = values.get(index);
                    collected.add(value);
                }

                return (List) collected;
            }

            public Object invoke() {
                return this.collectValues();
            }

            ResultCollector() {
                super(0);
            }
        }

        final ResultCollector collector = new ResultCollector();
        // Bind the success handlers to set the values into the values array.

        final class ResultSubscriber extends Lambda implements kotlin.jvm.functions.Function2 {
            public final void subscribe(nl.komponents.kovenant.Promise<? extends V, ?> $this$subscribe, final int index) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull($this$subscribe, "$receiver");
                // Success handler.
                final class ValueSetter extends Lambda implements kotlin.jvm.functions.Function1 {
                    public final void setValue(V value) {
                        values.set(index, value);
                        // The callback that brings the count to zero resolves the result; with
                        // three inputs resolving in order 2, 0, 1, the one for index 1 does it and
                        // the list is still [v0, v1, v2].
                        if (remaining.decrementAndGet() == 0) {
                            result.resolve(collector.collectValues());
                        }

                    }

                    public Object invoke(Object value) {
                        this.setValue((V) value);
                        return kotlin.Unit.INSTANCE;
                    }

                    ValueSetter() {
                        super(1);
                    }
                }

                $this$subscribe.success((kotlin.jvm.functions.Function1) (new ValueSetter()));
            }

            public Object invoke(Object p1, Object p2) {
                this.subscribe((nl.komponents.kovenant.Promise) p1, ((Number) p2).intValue());
                return kotlin.Unit.INSTANCE;
            }

            ResultSubscriber() {
                super(2);
            }
        }

        final ResultSubscriber subscriber = new ResultSubscriber();
        // Fail on the first failure.
        final AllFailHandler failHandler = AllFailHandler.INSTANCE;
        int index = 0;

        // index advances with the iterator so each promise writes to its own slot.
        for (Iterator iterator = promises.iterator(); iterator.hasNext(); ++index) {
            nl.komponents.kovenant.Promise promise = (nl.komponents.kovenant.Promise) iterator.next();

            subscriber.subscribe(promise, index);
        }

        // Fail handlers are attached after all success handlers; the first rejection among the
        // inputs rejects result with the same reason.
        failHandler.I(result, promises);

        return result.getPromise();
    }
}
