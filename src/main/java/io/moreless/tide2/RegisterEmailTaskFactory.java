/*
 * Builds the task for the register_email entry as a new PhoneRegisterTask that wraps the whole
 * ServiceType it is given. The Context is only null-checked, and each call makes a new task.
 */
package io.moreless.tide2;

import android.content.Context;

import io.moreless.tide2.model.ServiceType;
import io.moreless.tide2.task.login.PhoneRegisterTask;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class RegisterEmailTaskFactory extends Lambda<PhoneRegisterTask> implements Function2<Context, ServiceType, PhoneRegisterTask> {
    public static final RegisterEmailTaskFactory INSTANCE = new RegisterEmailTaskFactory();

    @Override
    public final PhoneRegisterTask invoke(Context receiver, ServiceType type) {
        Intrinsics.checkParameterIsNotNull(receiver, "<anonymous parameter 0>");
        Intrinsics.checkParameterIsNotNull(type, "type");
        return new PhoneRegisterTask(type);
    }

    RegisterEmailTaskFactory() {
        // Arity 2 matches the Context and ServiceType parameters of invoke.
        super(2);
    }
}
