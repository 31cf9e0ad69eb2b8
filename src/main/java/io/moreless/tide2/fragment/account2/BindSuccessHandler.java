/*
 * Restores the form once the verification request ends; it is registered through alwaysUi, so it
 * runs after success and failure alike. It hides the progress bar and re-enables the next button,
 * undoing what submitEmail changed.
 */
package io.moreless.tide2.fragment.account2;

import android.widget.ProgressBar;

import io.moreless.tide2.R;
import io.moreless.tide2.util.ViewKt;
import io.moreless.tide2.util.WeakReferenceDelegate;
import io.moreless.tide2.view.TideButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

final class BindSuccessHandler extends Lambda implements Function0 {
    final WeakReferenceDelegate $weakFragment;
    final KProperty $weakFragment$metadata;

    @Override
    public Object invoke() {
        onSuccess();
        return Unit.INSTANCE;
    }

    public final void onSuccess() {
        // The fragment is resolved separately for each of the two views, and each step is skipped
        // if the delegate yields null.
        BindEmailFragment bindEmailFragment = (BindEmailFragment) this.$weakFragment.getValue(null, this.$weakFragment$metadata);
        if (bindEmailFragment != null) {
            ProgressBar progressBar = (ProgressBar) bindEmailFragment.findCachedView(R.id.progressBar);
            // findCachedView returns null when the fragment has no view, for example after
            // onDestroyView, so both views are null-checked.
            if (progressBar != null) {
                ViewKt.setVisibilityIf(progressBar, false);
            }
        }
        BindEmailFragment bindEmailFragment2 = (BindEmailFragment) this.$weakFragment.getValue(null, this.$weakFragment$metadata);
        if (bindEmailFragment2 != null) {
            TideButton tideButton = (TideButton) bindEmailFragment2.findCachedView(R.id.nextBtn);
            if (tideButton != null) {
                tideButton.setEnabled(true);
            }
        }
    }

    BindSuccessHandler(WeakReferenceDelegate weakReferenceDelegate, KProperty weakFragmentProperty) {
        // super(0) marks a no-argument function, matching Function0.
        super(0);
        this.$weakFragment = weakReferenceDelegate;
        this.$weakFragment$metadata = weakFragmentProperty;
    }
}
