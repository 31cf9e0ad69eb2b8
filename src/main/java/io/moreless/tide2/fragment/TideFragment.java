/*
 * Base fragment that, once its view exists, holds the app's shared preferences and a visibility
 * animator, and reports its attachment to a parent TideFragment or else to a BaseActivity host.
 * Permission results with request codes 3000 to 3999 settle a stored Kovenant deferred: it
 * resolves when every permission is granted and is rejected with SecurityException otherwise.
 * stateHelper saves and restores the transition config, and attachHelper is told of each resume
 * and pause and receives actions from executeAfterFragmentResumed. Views are looked up through an
 * id cache that onDestroyView empties.
 */
package io.moreless.tide2.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;

import io.moreless.tide2.init.DefaultPreferences;
import io.moreless.tide2.init.VisibilityAnimator;
import io.moreless.tide2.model.TransitionConfig;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

import nl.komponents.kovenant.Promise;
import nl.komponents.kovenant.Deferred;

public class TideFragment extends Fragment implements DeferredFragment<TideFragment> {
  private HashMap viewCache;


  /**
   * Valid only after onViewCreated has set the animator; before that it throws
   * UninitializedPropertyAccessException.
   */
  public final void setVisible(boolean value) {
    VisibilityAnimator animator = this.visibilityAnimator;
    if (animator == null) {
      kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("visibilityAnimator");
    }
    animator.setEnabled(value);
  }


  public final VisibilityAnimator getVisibilityAnimator() {
    VisibilityAnimator animator = this.visibilityAnimator;
    if (animator == null) {
      kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("visibilityAnimator");
    }
    return animator;
  }

  /**
   * Like the animator, this is set in onViewCreated; reading it earlier throws.
   */
  public final SharedPreferences getPreferences() {
    SharedPreferences sharedPreferences = this.preferences;
    if (sharedPreferences == null) {
      kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("preferences");
    }
    return sharedPreferences;
  }


  /**
   * The overrides here forward to DeferredFragment's default implementations, passing this
   * fragment.
   */
  @Override
  public void applyConfig(TransitionConfig config) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(config, "config");
    DeferredFragment.DefaultImpls.applyConfig(this, config);
  }

  @Override
  public int[] getIds() {
    return DeferredFragment.DefaultImpls.getIds(this);
  }

  @Override
  public TransitionConfig getConfig() {
    return DeferredFragment.DefaultImpls.getConfig(this);
  }

  @Override
  public boolean isEnabled() {
    return DeferredFragment.DefaultImpls.isEnabled(this);
  }

  /**
   * onViewCreated calls this before preferences and the animator are set, so on first creation an
   * override sees both unset.
   */
  public void initHelpers() {
    DeferredFragment.DefaultImpls.recreateOnLayoutBug(this);
  }

  @Override
  public TransitionConfig getSavedConfig() {
    return DeferredFragment.DefaultImpls.getSavedConfig(this);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    stateHelper.restoreConfig(this, savedInstanceState);
  }

  /**
   * Called from a child TideFragment's onAttach; does nothing beyond the null check unless
   * overridden.
   */
  public void onChildFragmentAttached(Fragment childFragment) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(childFragment, "childFragment");
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(view, "view");
    super.onViewCreated(view, savedInstanceState);
    initHelpers();
    DefaultPreferences defaultPreferences = DefaultPreferences.INSTANCE;
    Context context = getContext();
    if (context == null) {
      kotlin.jvm.internal.Intrinsics.throwNpe();
    }
    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
    this.preferences = defaultPreferences.getInstance(context);
    // Each new view gets a fresh animator, which replaces any animator from an earlier view.
    this.visibilityAnimator = new VisibilityAnimator();
  }

  /**
   * Default hooks that return false; nothing in this class reads them.
   */
  public boolean shouldAnimateVisibility(boolean isCreationCallStage) {
    return false;
  }

  public boolean isRootScreen() {
    return false;
  }

  /**
   * Codes outside 3000 to 3999 go to the framework. Inside that range, the stored deferred
   * resolves if every result is 0, the granted value, and is rejected at the first other value; a
   * code with nothing stored is dropped. Example: {0, -1} passes index 0, fails at index 1 and
   * rejects.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(permissions, "permissions");
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
    if (!this.requestCodeRange.contains(requestCode)) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      return;
    }
    Deferred<Unit, Exception> callback = pendingPermissionCallbacks.get(requestCode);

    boolean allGranted = true;
    int index = 0;
    int length = grantResults.length;
    while (true) {
      if (index >= length) {
        break;
      }
      int result = grantResults[index];
      if (!(result == 0)) {
        allGranted = false;
        break;
      } else {
        index++;
      }
    }
    if (allGranted) {
      if (callback != null) {
        callback.resolve(Unit.INSTANCE);
      }
    } else if (callback != null) {
      callback.reject(new SecurityException());
    }
  }

  /**
   * Resume is reported after super.onResume() and pause before super.onPause(), so the queue's
   * calls sit between the two framework callbacks.
   */
  @Override
  public void onResume() {
    super.onResume();
    attachHelper.resume(this);
  }

  @Override
  public void onPause() {
    this.attachHelper.pause();
    super.onPause();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(outState, "outState");
    super.onSaveInstanceState(outState);
    stateHelper.saveConfig(this, outState);
  }

  /**
   * A TideFragment parent is told of the attachment. Only when there is no such parent is a
   * BaseActivity host told, so a nested fragment never reaches the activity here.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    Fragment fragment = getParentFragment();
    TideFragment tide = (TideFragment) (!(fragment instanceof TideFragment) ? null : fragment);
    if (tide != null) {
      tide.onChildFragmentAttached(this);
    } else if (getActivity() instanceof io.moreless.tide2.activity.BaseActivity) {
      ((io.moreless.tide2.activity.BaseActivity) getActivity()).onFragmentAttached(this);
    }
  }

  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    stateHelper.restoreConfigFromBundle(this, savedInstanceState);
  }

  @Override
  public Promise<Unit, Exception> executeAfterFragmentResumed(boolean waitOnFailedState, kotlin.jvm.functions.Function1<? super TideFragment, Unit> action) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(action, "action");
    return attachHelper.executeAfterResumed(this, waitOnFailedState, action);
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearViewCache();
  }

  /**
   * Returns the cached view for id i, or finds it under the root view and stores it; returns null
   * without a view. A stored null reads as a miss, so the lookup runs again.
   */
  public View findCachedView(int i) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap<Integer, View>();
    }
    View view = (View) this.viewCache.get(i);
    if (view == null) {
      View root = getView();

      if (root == null) {
        return null;

      }
      view = root.findViewById(i);
      this.viewCache.put(i, view);
    }
    return view;

  }

  public void clearViewCache() {
    if (this.viewCache != null) {
      this.viewCache.clear();
    }
  }

  public static final class Companion {

    private Companion() {
    }

    public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
      this();
    }
  }


  public static final Companion Companion = new Companion(null);
  // Request codes handled by onRequestPermissionsResult.
  private static final kotlin.ranges.IntRange requestCodeRange = new kotlin.ranges.IntRange(3000, 3999);
  private AtomicInteger nextRequestCode = new AtomicInteger(requestCodeRange.getStart().intValue());

  /**
   * Deferreds keyed by request code, read by onRequestPermissionsResult.
   */
  private SparseArray<Deferred<Unit, Exception>> pendingPermissionCallbacks = new SparseArray<>();
  /**
   * preferences and visibilityAnimator stay null until onViewCreated, and their getters throw
   * before then.
   */
  private SharedPreferences preferences;
  private VisibilityAnimator visibilityAnimator;
  private DeferredFragment.ExecutionQueue<TideFragment> attachHelper = new DeferredFragment.ExecutionQueue<>();
  private DeferredFragment.StateHelper<TideFragment> stateHelper = new DeferredFragment.StateHelper<>();

}
