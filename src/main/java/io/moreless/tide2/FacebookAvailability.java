/*
 * Availability check for the facebook login entry. It reports the service as offered for any
 * non-null Context, because isAvailable never inspects its argument.
 */
package io.moreless.tide2;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class FacebookAvailability extends Lambda implements Function1 {
    public static final FacebookAvailability INSTANCE = new FacebookAvailability();

    FacebookAvailability() {
        super(1);
    }

    public final boolean isAvailable(Context it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return true;
    }

    @Override
    public Object invoke(Object obj) {
        // Casts to Context, so a non-Context argument throws ClassCastException.
        return isAvailable((Context) obj);
    }
}
