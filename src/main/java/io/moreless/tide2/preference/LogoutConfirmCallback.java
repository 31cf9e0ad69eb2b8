/*
 * Handles a successful logout as a one-argument Kotlin function: it unboxes the Boolean result,
 * shows a success toast, then finishes the activity behind the context. Each step reads the
 * context from the weak reference delegate and is skipped on its own if that read returns null.
 */
package io.moreless.tide2.preference;

import android.app.Activity;
import android.content.Context;

import io.moreless.tide2.R;
import io.moreless.tide2.util.ContextUtilsKt;
import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

final class LogoutConfirmCallback extends Lambda implements Function1 {
    final WeakReferenceDelegate weakContext;
    final KProperty property;

    @Override
    public Object invoke(Object result) {
        // The Boolean is unboxed and passed on, but onLogoutSuccess ignores its value.
        this.onLogoutSuccess(((Boolean) result).booleanValue());
        return Unit.INSTANCE;
    }

    LogoutConfirmCallback(final WeakReferenceDelegate weakContext, final KProperty property) {
        // An arity of 1 matches the single argument that invoke takes.
        super(1);
        this.weakContext = weakContext;
        this.property = property;
    }

    public final void onLogoutSuccess(boolean it) {
        // The delegate is read with a null receiver and the shared property metadata.
        Context context = (Context) this.weakContext.getValue((Object) null, this.property);
        if (context != null) {
            ContextUtilsKt.showToast(context, R.string.toast_logout_success);
        }
        // The context is read again rather than reused, so finishing the activity has its own null
        // check.
        Context activityContext = (Context) this.weakContext.getValue((Object) null, this.property);
        if (activityContext != null) {
            // When no activity is found, nothing is finished.
            Activity activity = ContextUtilsKt.findActivity(activityContext);
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
