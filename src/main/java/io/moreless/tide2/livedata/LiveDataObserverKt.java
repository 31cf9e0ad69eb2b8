/*
 * Adapts a LiveData stream of Response2 results into a pair of callbacks. The observer is tied to
 * the given lifecycle owner. Each emitted response goes to success when it holds data, and
 * otherwise to fail with its exception.
 */
package io.moreless.tide2.livedata;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;

import io.moreless.tide2.init.AppConfig;
import io.moreless.tide2.model.Response2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LiveDataObserverKt {
    public static final <T> void observeResult(LiveData<Response2<T>> $receiver,
                                               LifecycleOwner owner,
                                               final Function1<? super T, Unit> success,
                                               final Function1<? super Exception, Unit> fail) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(owner, "owner");
        Intrinsics.checkParameterIsNotNull(success, "success");
        Intrinsics.checkParameterIsNotNull(fail, "fail");

        // Each call registers a new observer instance, so calling this twice on one LiveData
        // delivers every response to both callback pairs.
        $receiver.observe(owner, (Observer<Response2<T>>) new Observer<Response2<T>>() {
            @Override
            public final void onChanged(Response2<T> response) {
                Exception exception;
                if ((response != null ? response.getData() : null) != null) {
                    success.invoke(response.getData());
                } else {
                    exception = response != null ? response.getException() : null;
                    // A null response, or one with neither data nor exception, ends here with a
                    // NullPointerException and never reaches fail.
                    if (exception == null) Intrinsics.throwNpe();

                    // Internal builds crash on runtime errors instead of reporting them
                    if (AppConfig.INSTANCE.isInternal() && exception instanceof RuntimeException) {
                        throw (RuntimeException) exception;
                    }
                    // Checked exceptions reach this line in every build, and runtime exceptions
                    // reach it only outside internal builds.
                    fail.invoke(exception);
                }
            }

        });
    }
}
