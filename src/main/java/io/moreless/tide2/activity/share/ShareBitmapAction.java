/*
 * Mapping step of SleepReportShareActivity.createShareTask that saves the rendered sleep report
 * bitmap to a share file through SleepReportShare and yields that file's Uri as the promise
 * result.
 */
package io.moreless.tide2.activity.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import io.moreless.tide2.task.share.SleepReportShare;
import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

final class ShareBitmapAction extends Lambda<Uri> implements Function1<Bitmap, Uri> {
    final WeakReferenceDelegate weakThis;
    final KProperty property;

    ShareBitmapAction(WeakReferenceDelegate weakReferenceDelegate, KProperty property) {
        super(1);
        this.weakThis = weakReferenceDelegate;
        this.property = property;
    }

    @Override
    public final Uri invoke(Bitmap bitmap) {
        try {
            Intrinsics.checkParameterIsNotNull(bitmap, "bitmap");
            try {
                SleepReportShareActivity sleepReportShareActivity = (SleepReportShareActivity) this.weakThis.getValue(null, this.property);
                if (sleepReportShareActivity == null) {
                    // If the delegate yields no activity, InterruptedException rejects the promise
                    // and nothing is written.
                    throw ((Throwable) new InterruptedException());
                }
                // The activity itself serves as the Context, unlike SaveImageFunction, which asks
                // a fragment for one.
                Uri saveBitmapToShareFile = SleepReportShare.INSTANCE.saveBitmapToShareFile((Context) sleepReportShareActivity, bitmap);
                return saveBitmapToShareFile;
            } finally {
                // Recycled in every outcome, so later steps get only the Uri, never the bitmap.
                bitmap.recycle();
            }
        } catch (Throwable error) {
            // Lets the checked InterruptedException escape invoke, which declares no checked
            // exceptions.
            throw rethrowUnchecked(error);
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Because of erasure the cast to T is a no-op, so the argument is thrown unchanged.
        throw (T) thrown;
    }
}
