/*
 * A single stateless action shared by PurchaseSuccessHandler and run after the screen resumes. It
 * calls retryPurchase on the cast activity, which runs startPurchaseFlow rather than finishing
 * directly.
 */
package io.moreless.tide2.activity.payment;

import io.moreless.tide2.activity.BaseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class FinishActivityAction implements Function1<BaseActivity, Unit> {
    public static final FinishActivityAction INSTANCE = new FinishActivityAction();

    @Override
    public Unit invoke(BaseActivity baseActivity) {
        GooglePlayPaymentActivity.retryPurchase((GooglePlayPaymentActivity) baseActivity);
        return Unit.INSTANCE;
    }
}
