/*
 * Completion callback attached with alwaysUi in PreviewFragment.loadPreview, so it runs on the UI
 * thread after either success or failure and hides the progress view that loadPreview showed.
 */
package io.moreless.tide2.activity.share;

import io.moreless.tide2.util.ViewKt;
import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

final class HideProgressAction extends Lambda implements Function0 {
    final WeakReferenceDelegate weakThis;
    final KProperty property;

    HideProgressAction(WeakReferenceDelegate weakReferenceDelegate, KProperty property) {
        super(0);
        this.weakThis = weakReferenceDelegate;
        this.property = property;
    }

    public final void hideProgress() {
        PreviewFragment previewFragment = (PreviewFragment) this.weakThis.getValue(null, this.property);
        if (previewFragment != null) {
            // Only touch the progress view while the fragment is attached and has a view.
            PreviewFragment visibleFragment = null;
            if (!previewFragment.isDetached() && previewFragment.getView() != null) {
                visibleFragment = previewFragment;
            }
            if (visibleFragment != null) {
                // getProgressView asserts a non-null view, so without the guard above a call after
                // the view is destroyed would throw.
                ViewKt.setVisibilityIf(visibleFragment.getProgressView(), false);
            }
        }
    }

    @Override
    public Object invoke() {
        hideProgress();
        return Unit.INSTANCE;
    }
}
