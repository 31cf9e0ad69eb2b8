/*
 * Runs when validation's shared Deferred resolves, meaning the server accepted the purchase and
 * any needed consume finished. It finishes the payment screen with Activity.RESULT_OK (-1), or
 * does nothing if the activity has been collected.
 */
package io.moreless.tide2.activity.payment;

import android.app.Activity;

import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

final class ReconnectHandler implements Function1<Unit, Unit> {
    final WeakReferenceDelegate weakActivity;
    final KProperty weakThisKey;

    ReconnectHandler(WeakReferenceDelegate weakActivity, KProperty weakThisKey) {
        this.weakActivity = weakActivity;
        this.weakThisKey = weakThisKey;
    }

    @Override
    public Unit invoke(Unit it) {
        final GooglePlayPaymentActivity activity = (GooglePlayPaymentActivity) weakActivity.getValue(null, weakThisKey);

        if (activity != null) {
            activity.finishWithResult(Activity.RESULT_OK, null);
        }

        return Unit.INSTANCE;
    }
}
