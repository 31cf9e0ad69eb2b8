/*
 * Shared function object that PagerHolderAdapter.setRecycleEnabled runs over every pooled holder
 * just before the pools are emptied.
 */
package io.moreless.tide2.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Detaches a pooled holder and marks it as free for reuse.
final class ResetHolder extends Lambda implements Function1 {
   public static final ResetHolder INSTANCE = new ResetHolder();

   public final void resetHolder(PagerHolderAdapter.PagerItemHolder holder) {
      Intrinsics.checkParameterIsNotNull(holder, "it");
      // Only holders still bound to a page get onDetach; free holders with position -1 were
      // already detached when destroyItem ran.
      if (holder.getPosition() >= 0) {
         holder.onDetach();
      }

      holder.setPosition(-1);
   }

   @Override
   public Object invoke(Object o) {
      this.resetHolder((PagerHolderAdapter.PagerItemHolder) o);
      return Unit.INSTANCE;
   }

   ResetHolder() {
      super(1);
   }
}
