/*
 * Stateless shared action run on a resumed RegisterFragment: it adds RegisterEmailFragment from
 * that fragment and then dismisses the action sheet.
 */
package io.moreless.tide2.fragment.register;

import android.support.v4.app.Fragment;


import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class RegisterEmailOpenAction extends Lambda
    implements Function1 {
  public static final RegisterEmailOpenAction INSTANCE = new RegisterEmailOpenAction();


  RegisterEmailOpenAction() {
    super(1);
  }




  @Override public Object invoke(Object o) {
    launchEmail((RegisterFragment)o);
    return Unit.INSTANCE;
  }

  public void launchEmail(RegisterFragment host) {
    // The next screen is added before the sheet is dismissed.
    RegisterEmailFragment.Companion.start((Fragment)host);
    host.dismiss();
  }
}
