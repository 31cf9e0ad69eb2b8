/*
 * Stateless shared action run on a resumed RegisterFragment: it opens RegisterPhoneFragment from
 * that fragment, then dismisses the action sheet.
 */
package io.moreless.tide2.fragment.register;

import android.support.v4.app.Fragment;


import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class RegisterPhoneOpenAction extends Lambda
    implements Function1 {
  public static final RegisterPhoneOpenAction INSTANCE = new RegisterPhoneOpenAction();

  RegisterPhoneOpenAction() {
    super(1);
  }

  @Override public Object invoke(Object o) {
    launchPhone((RegisterFragment) o);
    return Unit.INSTANCE;
  }

  public void launchPhone(RegisterFragment host) {
    // The host is cast to Fragment only for the open call; the sheet itself is dismissed
    // afterwards.
    RegisterPhoneFragment.Companion.open((Fragment) host);
    host.dismiss();
  }
}
