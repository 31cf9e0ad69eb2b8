/*
 * Failure callback for the phone-binding request that shows the verification-code error toast on
 * the fragment's activity. Like the other bind handlers, it holds only a delegate and a property
 * and reads the fragment from them when it runs.
 */
package io.moreless.tide2.fragment.login;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import io.moreless.tide2.R;
import io.moreless.tide2.util.ContextUtilsKt;
import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

final class BindPhoneErrorHandler extends Lambda implements Function1 {
    final WeakReferenceDelegate weakFragment;
    final KProperty property;

    public void onBindError(Exception it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // If the fragment or its activity is gone, the failure is dropped with no feedback.
        BindPhoneSetPswFragment fragment = (BindPhoneSetPswFragment) this.weakFragment.getValue((Object) null, this.property);
        if (fragment != null) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
                ContextUtilsKt.showToast((Context) activity, R.string.toast_verify_code_error);
            }
        }
    }

    @Override
    public Object invoke(Object error) {
        // Narrows the untyped argument, so anything that is not an Exception fails this cast.
        this.onBindError((Exception) error);
        return Unit.INSTANCE;
    }

    BindPhoneErrorHandler(WeakReferenceDelegate weakFragment, KProperty property) {
        super(1);
        this.weakFragment = weakFragment;
        this.property = property;
    }
}
