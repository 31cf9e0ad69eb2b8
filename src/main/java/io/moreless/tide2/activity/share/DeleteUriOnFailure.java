/*
 * Failure callback, attached with plain fail (not failUi) in PreviewFragment.loadPreview, that
 * runs when rendering, the five-second timeout or saving fails and deletes the file the fragment
 * currently points at through its content resolver.
 */
package io.moreless.tide2.activity.share;

import android.content.Context;
import android.net.Uri;

import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

final class DeleteUriOnFailure extends Lambda implements Function1 {
    final WeakReferenceDelegate weakThis;
    final KProperty property;

    DeleteUriOnFailure(WeakReferenceDelegate weakReferenceDelegate, KProperty property) {
        super(1);
        this.weakThis = weakReferenceDelegate;
        this.property = property;
    }

    public final void handleError(Exception exception) {
        Intrinsics.checkParameterIsNotNull(exception, "it");
        PreviewFragment previewFragment = (PreviewFragment) this.weakThis.getValue(null, this.property);
        if (previewFragment != null) {
            // This is the Uri from an earlier successful load; only the exception is passed in, so
            // the failed attempt itself is not known here.
            Uri shareUri = previewFragment.getShareUri();
            if (shareUri != null) {
                Context context = previewFragment.getContext();
                // A live fragment that holds a Uri but has no context is skipped here.
                if (context == null) {
                    return;
                }
                Intrinsics.checkExpressionValueIsNotNull(context, "f.context!!");
                // The where clause and selection arguments are null, so the Uri alone names what
                // is deleted.
                context.getContentResolver().delete(shareUri, null, null);
            }
        }
    }

    @Override
    public Object invoke(Object obj) {
        handleError((Exception) obj);
        return Unit.INSTANCE;
    }
}
