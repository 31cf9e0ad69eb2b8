/*
 * Mapping step run inside Kovenant's then in PreviewFragment.loadPreview: it writes the rendered
 * bitmap to a share file through SleepReportShare and passes on a pair of that new Uri and the
 * fragment's current shareUri. DeleteUriOnSuccess and ApplyShareUriAction then split the pair.
 */
package io.moreless.tide2.activity.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import io.moreless.tide2.task.share.SleepReportShare;
import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

final class SaveImageFunction extends Lambda<Pair<? extends Uri, ? extends Uri>> implements Function1<Bitmap, Pair<? extends Uri, ? extends Uri>> {
    final WeakReferenceDelegate weakThis;
    final KProperty property;

    SaveImageFunction(WeakReferenceDelegate weakReferenceDelegate, KProperty property) {
        super(1);
        this.weakThis = weakReferenceDelegate;
        this.property = property;
    }

    // Returns the newly saved file together with the previous share file.
    @Override
    public final Pair<Uri, Uri> invoke(Bitmap bitmap) {
        try {
            Intrinsics.checkParameterIsNotNull(bitmap, "bitmap");
            try {
                PreviewFragment previewFragment = (PreviewFragment) this.weakThis.getValue(null, this.property);
                // A missing fragment or context throws InterruptedException, which rejects the
                // promise so the fail callbacks run and no file is saved.
                if (previewFragment == null) {
                    throw ((Throwable) new InterruptedException());
                }
                Context context = previewFragment.getContext();
                if (context == null) {
                    throw ((Throwable) new InterruptedException());
                }
                SleepReportShare sleepReportShare = SleepReportShare.INSTANCE;
                Intrinsics.checkExpressionValueIsNotNull(context, "context");
                Uri saveBitmapToShareFile = sleepReportShare.saveBitmapToShareFile(context, bitmap);
                // shareUri is read before ApplyShareUriAction replaces it, so the second element
                // is the file about to become stale; on the first load it is null.
                return new Pair<>(saveBitmapToShareFile, previewFragment.getShareUri());
            } finally {
                // The bitmap is recycled whether saving succeeds or throws, so no later step may
                // use it.
                bitmap.recycle();
            }
        } catch (Throwable error) {
            // Every throwable, including the checked InterruptedException, is rethrown unchanged,
            // so Kovenant sees the original exception.
            throw rethrowUnchecked(error);
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site; with erasure the cast does nothing,
        // so the original object is thrown as is and the return type is never used.
        throw (T) thrown;
    }
}
