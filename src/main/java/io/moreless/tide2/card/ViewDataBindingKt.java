/*
 * Renders a binding's root view into a bitmap. Pending bindings are applied first so the views
 * hold current data. The root is then measured unspecified, laid out to exactly the bitmap's size
 * and drawn onto a canvas over the bitmap's pixels.
 */
package io.moreless.tide2.card;

import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import kotlin.jvm.internal.Intrinsics;

public final class ViewDataBindingKt {
    public static final void drawInto(ViewDataBinding $this$drawInto, Bitmap output) {
        Intrinsics.checkParameterIsNotNull($this$drawInto, "$receiver");
        Intrinsics.checkParameterIsNotNull(output, "output");
        $this$drawInto.executePendingBindings();
        $this$drawInto.getRoot().measure(0, 0);
        $this$drawInto.getRoot().layout(0, 0, output.getWidth(), output.getHeight());
        Canvas canvas = new Canvas(output);
        $this$drawInto.getRoot().draw(canvas);
    }
}
