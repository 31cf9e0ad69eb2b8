/*
 * Shows a short failure toast when the promise from restorePurchases is rejected. It uses the
 * weakly held context, so a collected context just skips the toast; the exception is neither
 * inspected nor shown.
 */
package io.moreless.tide2.activity.payment;

import android.content.Context;
import android.widget.Toast;

import io.moreless.tide2.R;
import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

final class RestoreFailureToast implements Function1<Exception, Unit> {
    final WeakReferenceDelegate weakContext;
    final KProperty weakContextKey;

    RestoreFailureToast(WeakReferenceDelegate weakContext, KProperty weakContextKey) {
        this.weakContext = weakContext;
        this.weakContextKey = weakContextKey;
    }

    @Override
    public Unit invoke(Exception it) {
        final Context context = (Context) weakContext.getValue(null, weakContextKey);

        if (context != null) {
            Toast.makeText(context, R.string.message_toast_purchase_restore_failed, Toast.LENGTH_SHORT).show();
        }

        return Unit.INSTANCE;
    }
}
