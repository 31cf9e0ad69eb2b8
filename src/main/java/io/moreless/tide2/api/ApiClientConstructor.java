/*
 * A Function1 that builds an ApiClient from a Context for the singleton holder, describing itself
 * to reflection as ApiClient's one-argument constructor.
 */
package io.moreless.tide2.api;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class ApiClientConstructor extends FunctionReference implements Function1 {
    public static final ApiClientConstructor INSTANCE = new ApiClientConstructor();

    ApiClientConstructor() {
        // The 1 is the number of arguments that invoke takes.
        super(1);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ApiClient.class);
    }

    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final String getSignature() {
        return "<init>(Landroid/content/Context;)V";
    }

    @Override
    public final ApiClient invoke(Object context) {
        Intrinsics.checkParameterIsNotNull(context, "p1");
        // The argument is cast to Context, so any other type throws ClassCastException; the check
        // above rejects null.
        return new ApiClient((Context) context, null);
    }
}
