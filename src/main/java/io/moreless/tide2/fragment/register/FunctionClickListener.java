/*
 * Adapts a Kotlin Function1 to View.OnClickListener: each clicked view is handed to the function
 * and its Unit result is discarded.
 */
package io.moreless.tide2.fragment.register;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class FunctionClickListener implements View.OnClickListener {
  private final Function1<View, Unit> listener;

  FunctionClickListener(Function1<View, Unit> listener) {
    this.listener = listener;
  }

  @Override public final void onClick(View view) {
    this.listener.invoke(view);
  }
}
