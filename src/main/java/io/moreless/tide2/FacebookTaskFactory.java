/*
 * Builds the task for the facebook entry: a BindLoginTask keyed by the ServiceType's own type
 * string, pointing at FacebookAuthActivity and carrying the reference to the UserApi unbind call.
 * The Context is null-checked but otherwise unused, and each call makes a new task.
 */
package io.moreless.tide2;

import android.content.Context;

import io.moreless.tide2.activity.auth.FacebookAuthActivity;
import io.moreless.tide2.model.ServiceType;
import io.moreless.tide2.task.login.BindLoginTask;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class FacebookTaskFactory extends Lambda<BindLoginTask> implements Function2<Context, ServiceType, BindLoginTask> {
    public static final FacebookTaskFactory INSTANCE = new FacebookTaskFactory();

    @Override
    public final BindLoginTask invoke(Context receiver, ServiceType type) {
        Intrinsics.checkParameterIsNotNull(receiver, "<anonymous parameter 0>");
        Intrinsics.checkParameterIsNotNull(type, "type");
        return new BindLoginTask(type.getType(), FacebookAuthActivity.class,
                UnbindFacebookReference.INSTANCE);
    }

    FacebookTaskFactory() {
        // Arity 2 matches the Context and ServiceType parameters of invoke.
        super(2);
    }
}
