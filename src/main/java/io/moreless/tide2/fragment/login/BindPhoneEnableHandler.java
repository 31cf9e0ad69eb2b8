/*
 * Completion callback for the phone-binding request, run after success or failure alike, that
 * turns the submit button back on. It reaches the fragment only through the delegate and property
 * it was built with, reading them at call time.
 */
package io.moreless.tide2.fragment.login;

import io.moreless.tide2.R;
import io.moreless.tide2.util.WeakReferenceDelegate;
import io.moreless.tide2.view.TideButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

final class BindPhoneEnableHandler extends Lambda implements Function0 {
    final WeakReferenceDelegate weakFragment;
    final KProperty property;

    public void enableSubmit() {
        // Does nothing when the delegate yields no fragment or when the button lookup returns
        // null, which is what findCachedView gives once the view is gone.
        BindPhoneSetPswFragment fragment = (BindPhoneSetPswFragment) this.weakFragment.getValue((Object) null, this.property);
        if (fragment != null) {
            TideButton submitButton = (TideButton) fragment.findCachedView(R.id.submitBtn);
            if (submitButton != null) {
                submitButton.setEnabled(true);
            }
        }
    }

    @Override
    public Object invoke() {
        this.enableSubmit();
        return Unit.INSTANCE;
    }

    BindPhoneEnableHandler(WeakReferenceDelegate weakFragment, KProperty property) {
        super(0);
        this.weakFragment = weakFragment;
        this.property = property;
    }
}
