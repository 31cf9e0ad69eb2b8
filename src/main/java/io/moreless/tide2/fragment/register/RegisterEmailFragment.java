/*
 * Email registration screen: it inflates its layout, wires the toolbar back arrow, the register
 * button and a link to login, and shows the keyboard on the username field. Pressing register
 * clears old field errors and runs the checks in order, stopping at the first failure with an
 * error on the matching TextInputLayout. When every check passes, it opens ConfirmEmailFragment
 * with a RegisterEmailReqBody. Views come from a per-fragment cache that is emptied when the view
 * is destroyed.
 */
package io.moreless.tide2.fragment.register;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.moreless.tide2.R;
import io.moreless.tide2.fragment.TideFragment;
import io.moreless.tide2.fragment.login.LoginFragment;
import io.moreless.tide2.auth.body.RegisterEmailReqBody;
import io.moreless.tide2.util.FragmentNavigationKt;
import io.moreless.tide2.util.KeyboardUtils;
import io.moreless.tide2.util.StringUriKt;
import io.moreless.tide2.util.TextInputLayoutKt;
import io.moreless.tide2.toolbar.ToolbarKt;
import io.moreless.tide2.view.TideButton;
import io.moreless.tide2.view.filter.SpaceNewlineFilter;

import java.util.HashMap;

import kotlin.Unit;

public final class RegisterEmailFragment extends TideFragment {
  // Fragment ///////////////////////////////////////////////////////////////////////////////////////


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_register_email, container, false);
  }

  // Sets up the toolbar and the buttons.
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    Toolbar toolbar = (Toolbar) findCachedView(R.id.toolbar);
    ToolbarKt.setBackIcon(toolbar, getContext());
    // The back arrow behaves like the system back key; if the fragment is already detached from
    // its activity, the click does nothing.
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
          activity.onBackPressed();
        }
      }
    });

    TextInputEditText pswEdt = (TextInputEditText) findCachedView(R.id.pswEdt);
    // setFilters replaces any filters from the layout with SpaceNewlineFilter alone.
    pswEdt.setFilters(new InputFilter[]{new SpaceNewlineFilter()});

    TideButton registerBtn = (TideButton) findCachedView(R.id.registerBtn);
    registerBtn.setOnClickListener(new FunctionClickListener(view -> {
      register(view);
      return Unit.INSTANCE;
    }));
    ((TextView) findCachedView(R.id.toLoginBtn)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          // Whatever has been typed so far is carried over to the login screen; a null Editable is
          // passed on as a null string.
          Editable username = ((TextInputEditText) findCachedView(R.id.usernameEdt)).getText();
          String email = username != null ? username.toString() : null;
          Editable password = ((TextInputEditText) findCachedView(R.id.pswEdt)).getText();
          LoginFragment.launcher.launch(RegisterEmailFragment.this, email, password != null ? password.toString() : null);
      }
    });
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Mask 1: the delay keeps its default value.
    KeyboardUtils.showKeyboardDelayed$default((TextInputEditText) findCachedView(R.id.usernameEdt), 0L, 1, null);
  }

  @Override
  public void onDestroyView() {
    // Runs before clearViewCache, so findCachedView can still answer from the cache.
    KeyboardUtils.hideKeyboard$default(findCachedView(R.id.usernameEdt), 0, 1, null);
    super.onDestroyView();
    clearViewCache();
  }

  /**
   * The checks run in a fixed order: empty email, email failing containsAtSign, empty password,
   * then a password under 6 characters. For example "a@b" with "abc12" passes the first three
   * checks and stops at the length check with error_psw_min formatted with 6. Both layouts are
   * cleared first, so errors from an earlier attempt do not linger.
   */
  private void register(View v) {
    TextInputLayout usernameLayout = (TextInputLayout) findCachedView(R.id.usernameLayout);
    TextInputLayoutKt.clearError(usernameLayout);
    TextInputLayout pswLayout = (TextInputLayout) findCachedView(R.id.pswLayout);
    TextInputLayoutKt.clearError(pswLayout);

    String email = String.valueOf(((TextInputEditText) findCachedView(R.id.usernameEdt)).getText());
    String password= String.valueOf(((TextInputEditText) findCachedView(R.id.pswEdt)).getText());

    if (email.isEmpty()) {
      TextInputLayoutKt.showError(usernameLayout, R.string.error_email_null);
      return;
    }

    if (!StringUriKt.containsAtSign(email)) {
      TextInputLayoutKt.showError(usernameLayout, R.string.error_email_error);
      return;
    }

    if (password.isEmpty()) {
      TextInputLayoutKt.showError(pswLayout, R.string.error_psw_null);
      return;
    }

    if (password.length() < 6) {
      String error = String.format(getString(R.string.error_psw_min), 6);
      TextInputLayoutKt.showError(pswLayout, error);
      return;
    }

    final RegisterEmailReqBody registerEmailReqBody = new RegisterEmailReqBody(email, password);

    ConfirmEmailFragment.Companion.open(this, registerEmailReqBody);
  }

  // Extensions /////////////////////////////////////////////////////////////////////////////////////

  private HashMap viewCache69;

  /**
   * Returns the view with the given id from the current hierarchy, caching it by id; before the
   * view exists it returns null without caching. A null from findViewById is stored but reads as a
   * miss next time, so absent ids are searched again on each call.
   */
  @Override
  public View findCachedView(int i) {
    if (viewCache69 == null) viewCache69 = new HashMap();

    View v = (View) viewCache69.get(i);
    if (v == null) {
      View v2 = getView();
      if (v2 == null) return null;
      v = v2.findViewById(i);
      viewCache69.put(i, v);
    }

    return v;
  }

  @Override
  public void clearViewCache() {
    // Emptying the map keeps it for the next view; without this, views of a destroyed hierarchy
    // would keep being returned.
    if (viewCache69 != null) viewCache69.clear();
  }

  // Companion //////////////////////////////////////////////////////////////////////////////////////

  public static final Companion Companion = new Companion();

  public static final class Companion {
    private Companion() {
    }

    /**
     * Adds a new RegisterEmailFragment from the given fragment under the tag
     * "tide.register.RegisterEmailFragment", with no arguments bundle.
     */
    public final void start(Fragment fragment) {
      // Mask 12: the bundle and the last argument keep their default values.
      FragmentNavigationKt.addFragmentOfClass(
          fragment, RegisterEmailFragment.class, "tide.register.RegisterEmailFragment", null, null);
    }

  }
}
