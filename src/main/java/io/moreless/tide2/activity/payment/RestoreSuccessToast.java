/*
 * Shows a short success toast once restorePurchases resolves, whatever the number of consumed
 * tokens, including an empty list when nothing needed restoring. The toast is skipped if the
 * weakly held context is gone.
 */
package io.moreless.tide2.activity.payment;

import android.content.Context;
import android.widget.Toast;

import io.moreless.tide2.R;
import io.moreless.tide2.util.WeakReferenceDelegate;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

final class RestoreSuccessToast implements Function1<List<String>, Unit> {
    final WeakReferenceDelegate weakContext;
    final KProperty weakContextKey;

    RestoreSuccessToast(WeakReferenceDelegate weakContext, KProperty weakContextKey) {
        this.weakContext = weakContext;
        this.weakContextKey = weakContextKey;
    }

    @Override
    public Unit invoke(List<String> it) {
        final Context context = (Context) weakContext.getValue(null, weakContextKey);

        if (context != null) {
            Toast.makeText(context, R.string.message_toast_purchase_restored, Toast.LENGTH_SHORT).show();
        }

        return Unit.INSTANCE;
    }
}
