/*
 * Completion callback that loginWithPhone attaches with alwaysUi. On success or failure alike, it
 * re-enables the submit button that loginWithPhone disabled before sending. The fragment is
 * reached through a weak delegate, so nothing happens if the fragment or its view is gone.
 */
package io.moreless.tide2.fragment.login;

import io.moreless.tide2.R;
import io.moreless.tide2.util.WeakReferenceDelegate;
import io.moreless.tide2.view.TideButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

final class SubmitEnablerAlt extends Lambda implements Function0 {
    final WeakReferenceDelegate fragmentDelegate;
    final KProperty property;

    @Override
    public Object invoke() {
        this.enableSubmit();
        return Unit.INSTANCE;
    }

    public final void enableSubmit() {
        // Null once the fragment has been collected; findCachedView then returns null if the
        // fragment has no view.
        PswLoginFragment fragment = (PswLoginFragment) this.fragmentDelegate.getValue(null, this.property);
        if (fragment != null) {
            TideButton submitBtn = (TideButton) fragment.findCachedView(R.id.submitBtn);
            if (submitBtn != null) {
                submitBtn.setEnabled(true);
            }
        }

    }

    SubmitEnablerAlt(WeakReferenceDelegate fragmentDelegate, KProperty property) {
        // Arity 0 given to Lambda matches the no-argument invoke.
        super(0);
        this.fragmentDelegate = fragmentDelegate;
        this.property = property;
    }
}
