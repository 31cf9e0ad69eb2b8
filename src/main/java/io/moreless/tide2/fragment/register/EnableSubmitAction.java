/*
 * Re-enables the submit button of a RegisterSetPswFragment after its registration request has
 * finished, whether it succeeded or failed. It reaches that fragment through a
 * WeakReferenceDelegate and the KProperty it was built with.
 */
package io.moreless.tide2.fragment.register;

import io.moreless.tide2.R;
import io.moreless.tide2.util.WeakReferenceDelegate;
import io.moreless.tide2.view.TideButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

final class EnableSubmitAction extends Lambda
    implements Function0 {
  final WeakReferenceDelegate weakDelegate;
  final KProperty property;

  EnableSubmitAction(WeakReferenceDelegate weakReferenceDelegate, KProperty property) {
    super(0);
    this.weakDelegate = weakReferenceDelegate;
    this.property = property;
  }

  @Override public Object invoke() {
    enableSubmit();
    return Unit.INSTANCE;
  }

  public void enableSubmit() {
    // A null result means there is no fragment to update, and then nothing is done.
    RegisterSetPswFragment fragment = (RegisterSetPswFragment) weakDelegate.getValue(null, property);
    if (fragment != null) {
      TideButton button = (TideButton) fragment.findCachedView(R.id.submitBtn);
      if (button != null) {
        button.setEnabled(true);
      }
    }
  }
}
