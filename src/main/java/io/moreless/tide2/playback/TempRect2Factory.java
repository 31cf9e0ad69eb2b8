/*
 * Zero-argument function that makes a fresh, empty Rect, given to the thread-local delegate behind
 * ImageUrlsKt's second scratch rectangle.
 */
package io.moreless.tide2.playback;

import android.graphics.Rect;

final class TempRect2Factory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
   public static final TempRect2Factory INSTANCE = new TempRect2Factory();

   public final Rect newRect() {
      return new Rect();
   }

   TempRect2Factory() {
      super(0);
   }

   @Override
   public Object invoke() {
      return newRect();
   }
}
