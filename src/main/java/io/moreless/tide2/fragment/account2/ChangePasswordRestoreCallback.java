/*
 * Re-enables the change-password submit button once the request promise settles.
 * ChangePasswordFragment registers it with alwaysUi, so it runs after both success and failure. It
 * resolves the fragment through a weak reference delegate and does nothing if either the fragment
 * or the button can no longer be found.
 */
package io.moreless.tide2.fragment.account2;

import io.moreless.tide2.R;
import io.moreless.tide2.util.WeakReferenceDelegate;
import io.moreless.tide2.view.TideButton;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

final class ChangePasswordRestoreCallback extends Lambda implements
        kotlin.jvm.functions.Function0 {

    @Override
    public Object invoke() {
        enableSubmitButton();
        return Unit.INSTANCE;
    }

    public final void enableSubmitButton() {
        ChangePasswordFragment fragment = (ChangePasswordFragment) weakFragment.getValue(
                null, property);
        if (fragment != null) {
            // findCachedView returns null when the fragment has no view, hence the check on the
            // button.
            TideButton button = (TideButton) fragment.findCachedView(R.id.submitBtn);
            if (button != null) {
                button.setEnabled(true);
            }
        }
    }

    /**
     * super(0) records arity zero, matching Function0.
     */
    ChangePasswordRestoreCallback(final WeakReferenceDelegate weakFragment, final kotlin.reflect.KProperty property) {
        super(0);
        this.weakFragment = weakFragment;
        this.property = property;
    }

    final WeakReferenceDelegate weakFragment;
    final kotlin.reflect.KProperty property;
}
