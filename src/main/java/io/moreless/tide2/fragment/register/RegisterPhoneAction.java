/*
 * Runs when the phone item of RegisterFragment's action sheet is chosen. It resolves the sheet
 * through its WeakReferenceDelegate and, once that fragment is resumed, hands it to
 * RegisterPhoneOpenAction.
 */
package io.moreless.tide2.fragment.register;

import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

final class RegisterPhoneAction extends Lambda
    implements Function0 {
  final WeakReferenceDelegate weakDelegate;
  final KProperty property;

  RegisterPhoneAction(WeakReferenceDelegate weakReferenceDelegate, KProperty property) {
    super(0);
    this.weakDelegate = weakReferenceDelegate;
    this.property = property;
  }

  @Override public Object invoke() {
    openPhone();
    return Unit.INSTANCE;
  }

  public void openPhone() {
    // getValue is called with a null receiver; when it yields null, the choice is dropped
    // silently.
    RegisterFragment fragment = (RegisterFragment) weakDelegate.getValue(null, property);
    if (fragment != null) {
      // Mask 1: the flag keeps its default value.
      fragment.executeAfterFragmentResumed(false, (Function1) RegisterPhoneOpenAction.INSTANCE);
    }
  }
}
