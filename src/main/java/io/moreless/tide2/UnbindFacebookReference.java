/*
 * Makes UserApi.unbindFacebook callable as a one-argument function: invoke takes the UserApi
 * receiver and returns the Call it produces. getName, getSignature and getOwner describe that
 * member for Kotlin reflection and for equality between references, so they must stay in step with
 * the call made in invoke.
 */
package io.moreless.tide2;

import io.moreless.tide2.api.UserApi;
import io.moreless.tide2.model.User;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import retrofit2.Call;

// Function reference to UserApi::unbindFacebook
final class UnbindFacebookReference extends FunctionReference implements Function1 {
    public static final UnbindFacebookReference INSTANCE = new UnbindFacebookReference();

    @Override
    public final String getName() {
        return "unbindFacebook";
    }

    @Override
    public final String getSignature() {
        return "unbindFacebook()Lretrofit2/Call;";
    }

    UnbindFacebookReference() {
        super(1);
    }

    @Override
    public final Object invoke(Object p1) {
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        // A non-UserApi argument throws ClassCastException after the null check.
        return ((UserApi) p1).unbindFacebook();
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(UserApi.class);
    }
}
