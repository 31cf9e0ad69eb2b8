/*
 * Zero-argument function that makes a fresh, empty Rect, given to the thread-local delegate behind
 * ImageUrlsKt's first scratch rectangle.
 */
package io.moreless.tide2.playback;

import android.graphics.Rect;

final class TempRect1Factory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
   public static final TempRect1Factory INSTANCE = new TempRect1Factory();

   public final Rect newRect() {
      return new Rect();
   }

   TempRect1Factory() {
      super(0);
   }

   @Override
   public Object invoke() {
      return newRect();
   }
}
