/*
 * Second success callback on the same promise as ApplyShareUriAction, attached with plain success
 * rather than successUi; it reads the second element of SaveImageFunction's pair and removes that
 * file through the fragment's content resolver.
 */
package io.moreless.tide2.activity.share;

import android.content.Context;
import android.net.Uri;

import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

final class DeleteUriOnSuccess extends Lambda implements Function1 {
    final WeakReferenceDelegate weakThis;
    final KProperty property;

    DeleteUriOnSuccess(WeakReferenceDelegate weakReferenceDelegate, KProperty property) {
        super(1);
        this.weakThis = weakReferenceDelegate;
        this.property = property;
    }

    // Deletes the previous share file once a new one has been saved.
    public final void deleteUri(Pair<? extends Uri, ? extends Uri> uris) {
        Intrinsics.checkParameterIsNotNull(uris, "<name for destructuring parameter 0>");
        // component2 is the fragment's shareUri captured before the new file was applied; it is
        // null on the first load, and the delete is then skipped.
        Uri uri = (Uri) uris.component2();
        PreviewFragment previewFragment = (PreviewFragment) this.weakThis.getValue(null, this.property);
        if (previewFragment != null && uri != null) {
            Context context = previewFragment.getContext();
            // Without a context there is no content resolver, so the old file stays.
            if (context == null) {
                return;
            }
            Intrinsics.checkExpressionValueIsNotNull(context, "f.context!!");
            context.getContentResolver().delete(uri, null, null);
        }
    }

    @Override
    public Object invoke(Object obj) {
        deleteUri((Pair) obj);
        return Unit.INSTANCE;
    }
}
