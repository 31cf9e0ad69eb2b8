/*
 * Success handler for phone registration. Given the user and cookie from SubmitPswAction, it logs
 * the user in through SessionManager and shows toast_register_success. It then posts a
 * ScenePauseEvent on the default EventBus and finishes the activity hosting
 * RegisterSetPswFragment.
 */
package io.moreless.tide2.fragment.register;

import android.support.v4.app.FragmentActivity;

import io.moreless.tide2.R;
import io.moreless.tide2.init.SessionManager;
import io.moreless.tide2.model.User;
import io.moreless.tide2.event.ScenePauseEvent;
import io.moreless.tide2.util.ContextUtilsKt;
import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

import org.greenrobot.eventbus.EventBus;

final class RegisterSuccessAction extends Lambda implements Function1 {
  final WeakReferenceDelegate weakDelegate;
  final KProperty property;

  RegisterSuccessAction(WeakReferenceDelegate weakReferenceDelegate, KProperty property) {
    super(1);
    this.weakDelegate = weakReferenceDelegate;
    this.property = property;
  }



  @Override public Object invoke(Object o) {
     onSuccess((Pair<User, String>) o);
    return Unit.INSTANCE;
  }

  public void onSuccess(Pair<User, String> pair) {
    // component1 is the user and component2 the cookie string, as paired by SubmitPswAction.
    User user = pair.component1();
    String cookie = pair.component2();

    // If the fragment is gone or detached from its activity, none of the steps run, including the
    // login.
    if ((RegisterSetPswFragment) this.weakDelegate.getValue(null, property) != null) {
      FragmentActivity activity = ((RegisterSetPswFragment) this.weakDelegate.getValue(null, property)).getActivity();
      if (activity != null) {
        SessionManager.Companion companion = SessionManager.Companion;
        // Mask 4: the last login argument keeps its default value.
        SessionManager.login$default(companion.getInstance(activity), user, cookie, null, 4, null);
        ContextUtilsKt.showToast(activity, R.string.toast_register_success);

        EventBus.getDefault().post(new ScenePauseEvent());

        // Finishing is the last step, after the session is stored, the toast shown and the event
        // posted.
        activity.finish();
      }
    }
  }
}
