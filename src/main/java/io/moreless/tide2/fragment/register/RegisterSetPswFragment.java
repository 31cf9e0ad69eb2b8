/*
 * Final step of phone registration: a SetPasswordFragment that receives a RegisterPhoneReqBody in
 * its arguments, relabels its submit button and, on a valid password, sends a phone registration
 * request. The request runs as a Kovenant promise chain. SubmitPswAction turns the response into a
 * user and a cookie, and RegisterSuccessAction or RegisterFailureAction handles the outcome.
 * EnableSubmitAction re-enables the button either way. The handlers reach this fragment only
 * through a WeakReferenceDelegate paired with the KProperty in $$delegatedProperties.
 */
package io.moreless.tide2.fragment.register;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.view.View;

import io.moreless.tide2.R;
import io.moreless.tide2.api.ApiClient;
import io.moreless.tide2.api.UserApi;
import io.moreless.tide2.bundle.TideBundleKt;
import io.moreless.tide2.fragment.login.SetPasswordFragment;
import io.moreless.tide2.auth.body.RegisterPhoneReqBody;
import io.moreless.tide2.util.CallPromises;
import io.moreless.tide2.util.FragmentNavigationKt;
import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;
import io.moreless.tide2.view.TideButton;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import nl.komponents.kovenant.KovenantApi;

public final class RegisterSetPswFragment extends SetPasswordFragment {
  // Property of the weak reference to this fragment used in submit().
  static final KProperty[] $$delegatedProperties = {
      (KProperty) Reflection.property0(new PropertyReference0Impl(
          Reflection.getOrCreateKotlinClass(RegisterSetPswFragment.class), "weakFragment", "<v#0>"))};

  // Companion //////////////////////////////////////////////////////////////////////////////////////

  public static final Companion companion = new Companion();

  /**
   * Reads the request body from the arguments set by Companion.start; without arguments it throws
   * NullPointerException.
   */
  private RegisterPhoneReqBody getRequestBody() {
    Bundle bundle = getArguments();
    if (bundle == null) throw new NullPointerException();
    return TideBundleKt.getRegisterPhoneReqBody(bundle);
  }

  public static final class Companion {
    private Companion() {
    }

    /**
     * Stores reqBody in a new bundle and adds this fragment from the given one under the tag
     * "tide.register.RegisterSetPswFragment".
     */
    public final void start(Fragment fragment, RegisterPhoneReqBody reqBody) {
      Bundle bundle = new Bundle();
      TideBundleKt.setRegisterPhoneReqBody(bundle, reqBody);

      // Mask 8: the last argument keeps its default value.
      FragmentNavigationKt.addFragmentOfClass(
          fragment, RegisterSetPswFragment.class,
          "tide.register.RegisterSetPswFragment", bundle, null);
    }
  }

  // Fragment ///////////////////////////////////////////////////////////////////////////////////////

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    ((TideButton) findCachedView(R.id.submitBtn)).setText(getString(R.string.label_finish_register));
  }

  @Override
  public void onSubmit() {
    TextInputEditText pswEdt = (TextInputEditText) findCachedView(R.id.pswEdt);
    String psw = String.valueOf(pswEdt.getText());
    // validatePassword comes from SetPasswordFragment; when it returns false, nothing is sent.
    if (validatePassword(psw)) {
      submit(psw);
    }
  }

  private void submit(String psw) {
    TideButton submitBtn = (TideButton) findCachedView(R.id.submitBtn);
    // The button stays disabled until EnableSubmitAction runs through alwaysUi, which blocks a
    // second request while one is pending.
    submitBtn.setEnabled(false);

    Context context = getContext();
    // Submitting without an attached context throws NullPointerException before any request is
    // made.
    if (context == null) throw new NullPointerException();
    ApiClient apiClient = (ApiClient) ApiClient.Companion.getInstance(context);
    final UserApi userApi = apiClient.createService(UserApi.class);

    getRequestBody().setPassword(psw);
    WeakReferenceDelegate weakFragment = WeakDelegateKt.weakDelegate(this);
    KProperty property = $$delegatedProperties[0];
    // Read from the inside out: the Retrofit call becomes a response promise, and then maps it to
    // a Pair. successUi and failUi attach the two handlers, and alwaysUi runs last on either
    // outcome.
    nl.komponents.kovenant.ui.KovenantUiApi.alwaysUi(
        nl.komponents.kovenant.ui.KovenantUiApi.failUi(
            nl.komponents.kovenant.ui.KovenantUiApi.successUi(
                KovenantApi.then(CallPromises.toResponsePromise(userApi.phoneRegistration(getRequestBody())),
                    (Function1) SubmitPswAction.INSTANCE),
                (Function1) new RegisterSuccessAction(weakFragment, property)),
            (Function1) new RegisterFailureAction(weakFragment, property)),
        (Function0) new EnableSubmitAction(weakFragment, property));
  }

  // Extensions /////////////////////////////////////////////////////////////////////////////////////

  private HashMap viewCache70;

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Emptied after super.onDestroyView so later lookups search the next view hierarchy instead of
    // returning old views.
    clearViewCache();
  }

  @Override
  public View findCachedView(int i) {
    if (viewCache70 == null) viewCache70 = new HashMap();

    View v = (View) viewCache70.get(i);
    if (v == null) {
      View v2 = getView();
      if (v2 == null) return null;
      v = v2.findViewById(i);
      viewCache70.put(i, v);
    }

    return v;
  }

  @Override
  public void clearViewCache() {
    if (viewCache70 != null) viewCache70.clear();
  }
}
