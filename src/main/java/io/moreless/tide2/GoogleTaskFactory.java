/*
 * Builds the task for the google entry: a BindLoginTask keyed by the ServiceType's own type
 * string, pointing at GoogleAuthActivity and carrying the reference to the UserApi unbind call.
 * The Context is null-checked but otherwise unused, and each call makes a new task.
 */
package io.moreless.tide2;

import android.content.Context;

import io.moreless.tide2.activity.auth.GoogleAuthActivity;
import io.moreless.tide2.model.ServiceType;
import io.moreless.tide2.task.login.BindLoginTask;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class GoogleTaskFactory extends Lambda<BindLoginTask> implements Function2<Context, ServiceType, BindLoginTask> {
    public static final GoogleTaskFactory INSTANCE = new GoogleTaskFactory();

    @Override
    public final BindLoginTask invoke(Context receiver, ServiceType type) {
        Intrinsics.checkParameterIsNotNull(receiver, "<anonymous parameter 0>");
        Intrinsics.checkParameterIsNotNull(type, "type");
        return new BindLoginTask(type.getType(), GoogleAuthActivity.class,
                UnbindGoogleReference.INSTANCE);
    }

    GoogleTaskFactory() {
        // Arity 2 matches the Context and ServiceType parameters of invoke.
        super(2);
    }
}
