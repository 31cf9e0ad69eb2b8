/*
 * Action sheet titled label_register that offers registration by phone or by email. Each item
 * carries an action that holds only a WeakReferenceDelegate to this fragment plus a KProperty.
 * When run, the action waits for the fragment to be resumed, opens the matching registration
 * fragment and dismisses the sheet. Views are found through a lazily created id cache that is
 * emptied in onDestroyView.
 */
package io.moreless.tide2.fragment.register;

import android.view.View;

import io.moreless.tide2.R;
import io.moreless.tide2.fragment.dialog.ActionSheetDialogFragment;
import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;

import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class RegisterFragment extends ActionSheetDialogFragment {
  // Property of the weak reference to this fragment used in getActions().
  static final KProperty[] $$delegatedProperties = {
      (KProperty) Reflection.property0(new PropertyReference0Impl(
          Reflection.getOrCreateKotlinClass(RegisterFragment.class), "weakThis", "<v#0>"))};
  private HashMap viewCache71;

  @Override
  public CharSequence getTitle() {
    return getString(R.string.label_register);
  }

  @Override
  public List<ActionSheetItem> getActions() {
    // One delegate is shared by both items, so they resolve the same fragment.
    final WeakReferenceDelegate weakThis = WeakDelegateKt.weakDelegate(this);
    // $$delegatedProperties holds the Kotlin metadata for the local delegated property weakThis;
    // this KProperty is what each action passes to getValue.
    final KProperty property = $$delegatedProperties[0];

    return CollectionsKt.listOf(
        new ActionSheetItem(R.drawable.ic_login_username,
            getString(R.string.label_register_by_phone), new RegisterPhoneAction(weakThis, property)), new ActionSheetItem(R.drawable.ic_login_email,
            getString(R.string.label_register_by_email), new RegisterEmailAction(weakThis, property)));
  }

  private HashMap getViewCache() {
    HashMap cache;
    if (this.viewCache71 != null) {
      cache = this.viewCache71;
      return cache;
    } else {
      cache = this.viewCache71 = new HashMap();
      return cache;
    }
  }

  @Override
  public  void clearViewCache() {
      HashMap cache = this.viewCache71;
      if (cache != null) {
          cache.clear();
      }

  }

  @Override
  public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
      }

  @Override
  public View findCachedView(int id) {
      // A null cached entry triggers a fresh lookup; with no view yet, the method returns null
      // without touching the cache.
      View view = (View)this.getViewCache().get(id);
      if (view == null) {
          View root = getView();
          if (root == null) {
              return null;
          }

          view = root.findViewById(id);
          this.getViewCache().put(id, view);
      }

      return view;
  }

}
