/*
 * Success callback, attached with successUi in PreviewFragment.loadPreview so it runs on the UI
 * thread, that takes the pair built by SaveImageFunction and hands its first element, the newly
 * saved share file, to the fragment through setShareUri.
 */
package io.moreless.tide2.activity.share;

import android.net.Uri;

import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

final class ApplyShareUriAction extends Lambda implements Function1 {
    final WeakReferenceDelegate weakThis;
    final KProperty property;

    ApplyShareUriAction(WeakReferenceDelegate weakReferenceDelegate, KProperty property) {
        super(1);
        this.weakThis = weakReferenceDelegate;
        this.property = property;
    }

    public final void applyShareUri(Pair<? extends Uri, ? extends Uri> uris) {
        Intrinsics.checkParameterIsNotNull(uris, "<name for destructuring parameter 0>");
        // The first element is the new file; the second, the previous file, is left to
        // DeleteUriOnSuccess.
        Uri uri = (Uri) uris.component1();
        PreviewFragment previewFragment = (PreviewFragment) this.weakThis.getValue(null, this.property);
        // If the delegate yields no fragment, the new Uri is simply not applied.
        if (previewFragment != null) {
            previewFragment.setShareUri(uri);
        }
    }

    @Override
    public Object invoke(Object obj) {
        applyShareUri((Pair) obj);
        return Unit.INSTANCE;
    }
}
