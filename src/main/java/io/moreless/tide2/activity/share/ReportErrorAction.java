/*
 * UI-thread failure callback from PreviewFragment.loadPreview that logs the exception and, if the
 * fragment still has a context, shows a short toast saying the daily image could not be generated.
 */
package io.moreless.tide2.activity.share;

import android.content.Context;
import android.widget.Toast;

import io.moreless.tide2.init.TideLog;
import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

final class ReportErrorAction extends Lambda implements Function1 {
    final WeakReferenceDelegate weakThis;
    final KProperty property;

    ReportErrorAction(WeakReferenceDelegate weakReferenceDelegate, KProperty property) {
        super(1);
        this.weakThis = weakReferenceDelegate;
        this.property = property;
    }

    public final void reportError(Exception exception) {
        Intrinsics.checkParameterIsNotNull(exception, "it");
        // Logging comes first and does not depend on the fragment, so failures are recorded even
        // after the page is gone.
        TideLog.warn$default(TideLog.INSTANCE, null, null, (Throwable) exception, 3, null);
        PreviewFragment previewFragment = (PreviewFragment) this.weakThis.getValue(null, this.property);
        if (previewFragment != null) {
            Context context = previewFragment.getContext();
            // No toast when the fragment has no context.
            if (context != null) {
                Toast.makeText(context, io.moreless.tide2.R.string.message_toast_generate_daily_image_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public Object invoke(Object obj) {
        reportError((Exception) obj);
        return Unit.INSTANCE;
    }
}
