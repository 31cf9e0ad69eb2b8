/*
 * Builds the task for the username entry by wrapping the whole ServiceType in a new
 * SimpleLoginTask. No auth activity class or unbind call is passed, and the Context is only
 * null-checked.
 */
package io.moreless.tide2;

import android.content.Context;

import io.moreless.tide2.model.ServiceType;
import io.moreless.tide2.task.login.SimpleLoginTask;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class UsernameTaskFactory extends Lambda<SimpleLoginTask> implements Function2<Context, ServiceType, SimpleLoginTask> {
    public static final UsernameTaskFactory INSTANCE = new UsernameTaskFactory();

    @Override
    public final SimpleLoginTask invoke(Context receiver, ServiceType type) {
        Intrinsics.checkParameterIsNotNull(receiver, "<anonymous parameter 0>");
        Intrinsics.checkParameterIsNotNull(type, "type");
        return new SimpleLoginTask(type);
    }

    UsernameTaskFactory() {
        // Arity 2 matches the Context and ServiceType parameters of invoke.
        super(2);
    }
}
