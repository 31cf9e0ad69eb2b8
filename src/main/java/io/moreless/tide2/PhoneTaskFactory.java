/*
 * Builds the task for the phone entry by wrapping the whole ServiceType in a new SimpleAuthTask.
 * Unlike the bind factories, it passes no auth activity class and no unbind call. The Context is
 * only null-checked.
 */
package io.moreless.tide2;

import android.content.Context;

import io.moreless.tide2.model.ServiceType;
import io.moreless.tide2.task.login.SimpleAuthTask;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PhoneTaskFactory extends Lambda<SimpleAuthTask> implements Function2<Context, ServiceType, SimpleAuthTask> {
    public static final PhoneTaskFactory INSTANCE = new PhoneTaskFactory();

    @Override
    public final SimpleAuthTask invoke(Context receiver, ServiceType type) {
        Intrinsics.checkParameterIsNotNull(receiver, "<anonymous parameter 0>");
        Intrinsics.checkParameterIsNotNull(type, "type");
        return new SimpleAuthTask(type);
    }

    PhoneTaskFactory() {
        super(2);
    }
}
