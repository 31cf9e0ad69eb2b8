/*
 * Failure handler registered with failUi for the phone registration request sent by
 * RegisterSetPswFragment.submit. It resolves that fragment through its WeakReferenceDelegate and
 * shows toast_register_failed in its activity. The exception is not inspected, so every failure
 * gets the same message.
 */
package io.moreless.tide2.fragment.register;

import android.support.v4.app.FragmentActivity;

import io.moreless.tide2.R;
import io.moreless.tide2.util.ContextUtilsKt;
import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

final class RegisterFailureAction extends Lambda
    implements Function1 {
  final WeakReferenceDelegate weakDelegate;
  final KProperty property;

  RegisterFailureAction(WeakReferenceDelegate weakReferenceDelegate, KProperty property) {
    super(1);
    this.weakDelegate = weakReferenceDelegate;
    this.property = property;
  }

  @Override public Object invoke(Object o) {
    onFailure((Exception) o);
    return Unit.INSTANCE;
  }

  public void onFailure(Exception error) {
    RegisterSetPswFragment fragment = (RegisterSetPswFragment)weakDelegate.getValue(null, property);
    // No toast appears if the fragment is gone or detached from its activity.
    if (fragment != null) {
      FragmentActivity activity = fragment.getActivity();
      if (activity != null) {
        ContextUtilsKt.showToast(activity, R.string.toast_register_failed);
      }
    }
  }
}
