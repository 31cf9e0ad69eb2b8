/*
 * Searches a drawable tree depth-first for the first BlurDrawable. Wrappers are unwrapped
 * recursively: a BlurBackgroundDrawable through its top-level drawable, a Fresco
 * ForwardingDrawable through its current drawable, and a Fresco ArrayDrawable or platform
 * LayerDrawable through each layer from index 0 upward. Any other drawable, or a tree without a
 * match, yields null.
 */
package io.moreless.tide2.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import java.util.Iterator;

import io.moreless.tide2.drawable.BlurBackgroundDrawable;
import io.moreless.tide2.drawable.BlurDrawable;
import kotlin.collections.IntIterator;
import kotlin.ranges.RangesKt;
import kotlin.jvm.internal.Intrinsics;

public final class DrawableFinder {
    public static final BlurDrawable findTideDrawable(Drawable $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");

        Drawable drawable = $receiver;

        // The type checks run in this order and the first match decides the branch, so a drawable
        // of several matching types is handled by the earliest.
        if (drawable instanceof BlurDrawable) {
            return (BlurDrawable) drawable;
        } else if (drawable instanceof BlurBackgroundDrawable) {
            return findTideDrawable(((BlurBackgroundDrawable) drawable).getTopLevelDrawable());
        } else if (drawable instanceof com.facebook.drawee.drawable.ForwardingDrawable) {
            Drawable current = ((com.facebook.drawee.drawable.ForwardingDrawable) drawable).getCurrent();
            // A null result from getCurrent() ends this branch with null.
            return current != null ? findTideDrawable(current) : null;
        } else if (drawable instanceof com.facebook.drawee.drawable.ArrayDrawable) {
            com.facebook.drawee.drawable.ArrayDrawable arrayDrawable = (com.facebook.drawee.drawable.ArrayDrawable) drawable;

            Iterable indices = (Iterable) RangesKt.until(0, arrayDrawable.getNumberOfLayers());
            Iterator iterator = indices.iterator();

            while (iterator.hasNext()) {
                int index = ((IntIterator) iterator).nextInt();
                Drawable layer = arrayDrawable.getDrawable(index);

                // Null layers are skipped, and a layer whose subtree has no match moves the search
                // to the next index; layers [null, plain, blur] return the blur at index 2.
                BlurDrawable found = layer != null ? findTideDrawable(layer) : null;
                if (found != null) {
                    return found;
                }
            }
        } else if (drawable instanceof LayerDrawable) {

            LayerDrawable layerDrawable = (LayerDrawable) drawable;

            Iterable indices = (Iterable) RangesKt.until(0, layerDrawable.getNumberOfLayers());
            Iterator iterator = indices.iterator();

            while (iterator.hasNext()) {
                int index = ((IntIterator) iterator).nextInt();
                Drawable layer = layerDrawable.getDrawable(index);

                // Unlike the ArrayDrawable branch, a null layer here fails this check and throws
                // instead of being skipped.
                Intrinsics.checkExpressionValueIsNotNull(layer, "getDrawable(it)");
                BlurDrawable found = findTideDrawable(layer);
                if (found != null) {
                    return found;
                }
            }
        }

        return null;
    }
}
