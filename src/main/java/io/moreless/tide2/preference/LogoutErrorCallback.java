/*
 * Handles a failed logout as a one-argument Kotlin function: it shows a fixed failure toast if the
 * weakly held context can still be read.
 */
package io.moreless.tide2.preference;

import android.content.Context;

import io.moreless.tide2.R;
import io.moreless.tide2.util.ContextUtilsKt;
import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

final class LogoutErrorCallback extends Lambda implements Function1 {
    final WeakReferenceDelegate weakContext;
    final KProperty property;

    @Override
    public Object invoke(Object error) {
        // The argument is cast to Exception, but its contents never reach the user.
        this.onLogoutFailed((Exception) error);
        return Unit.INSTANCE;
    }

    LogoutErrorCallback(final WeakReferenceDelegate weakContext, final KProperty property) {
        // An arity of 1 matches the single error argument.
        super(1);
        this.weakContext = weakContext;
        this.property = property;
    }

    public final void onLogoutFailed(Exception it) {
        // If the context has been collected, the failure passes without any message.
        Context context = (Context) this.weakContext.getValue((Object) null, this.property);
        if (context != null) {
            ContextUtilsKt.showToast(context, R.string.toast_logout_failed);
        }

    }
}
