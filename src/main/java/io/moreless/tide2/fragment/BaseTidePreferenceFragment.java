/*
 * Base preference screen that loads its XML from the tide.preference.res argument, titles its
 * preferencesToolbar from the screen and makes the toolbar's navigation button pop the back stack.
 * Nested screens open as new fragments of the same runtime class, with the same resource and a
 * root key, so one XML file can drive a stack of screens. Fragments named by preferences open as
 * dialogs or fade in over preferencesLayout. stateHelper saves and restores the transition config,
 * and attachHelper is told of each resume and pause.
 */
package io.moreless.tide2.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.preference.DialogPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceScreen;
import android.support.v7.widget.Toolbar;
import android.view.View;

import io.moreless.tide2.R;
import io.moreless.tide2.model.TransitionConfig;
import io.moreless.tide2.preference.DialogAttachable;
import io.moreless.tide2.util.BundleUtils;
import io.moreless.tide2.util.FragmentNavigationKt;
import io.moreless.tide2.util.LocaleHelper;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import nl.komponents.kovenant.Promise;

public abstract class BaseTidePreferenceFragment extends PreferenceFragmentCompat
    implements DialogPreference.TargetFragment, PreferenceFragmentCompat.OnPreferenceStartFragmentCallback, PreferenceFragmentCompat.OnPreferenceStartScreenCallback, DeferredFragment<BaseTidePreferenceFragment> {

  public static final class Companion {
    private Companion() {
    }

    public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
      this();
    }
  }

  public static final Companion Companion = new Companion(null);

  /**
   * Told of every resume and pause below; executeAfterFragmentResumed hands it actions along with
   * this fragment.
   */
  private DeferredFragment.ExecutionQueue<BaseTidePreferenceFragment> attachHelper = new DeferredFragment.ExecutionQueue<>();
  /**
   * Writes the transition config in onSaveInstanceState and reads it back in onActivityCreated and
   * onViewStateRestored.
   */
  private DeferredFragment.StateHelper<BaseTidePreferenceFragment> stateHelper = new DeferredFragment.StateHelper<>();
  /**
   * Maps a view id to its View; created on the first lookup and emptied in onDestroyView.
   */
  private HashMap viewCache;

  /**
   * This override and the five below forward to DeferredFragment's default implementations,
   * passing this fragment.
   */
  @Override
  public void applyConfig(TransitionConfig config) {
    Intrinsics.checkParameterIsNotNull(config, "config");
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

  @Override
  public void recreateOnLayoutBug() {
    DeferredFragment.DefaultImpls.recreateOnLayoutBug(this);
  }

  @Override
  public TransitionConfig getSavedConfig() {
    return DeferredFragment.DefaultImpls.getSavedConfig(this);
  }


  /**
   * Does nothing when findCachedView finds no toolbar, as happens while no view exists.
   */
  public final void setToolbarTitle(CharSequence title) {
    Toolbar toolbar = (Toolbar) findCachedView(R.id.preferencesToolbar);
    if (toolbar != null) {
      toolbar.setTitle(title);
    }
  }

  /**
   * Unlike setToolbarTitle, this throws when the toolbar is missing.
   */
  public final Toolbar getToolbar() {
    Toolbar toolbar = (Toolbar) findCachedView(R.id.preferencesToolbar);
    Intrinsics.checkExpressionValueIsNotNull(toolbar, "preferencesToolbar");
    return toolbar;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    stateHelper.restoreConfig(this, savedInstanceState);
    // getToolbar throws here if the view has no preferencesToolbar.
    getToolbar().setNavigationOnClickListener(
        new View.OnClickListener() {
          @Override
          public final void onClick(View it) {
            FragmentNavigationKt.popBackStack(BaseTidePreferenceFragment.this);
          }
        });

  }

  /**
   * Loads nothing when the tide.preference.res argument is absent. An Integer is used as the
   * resource id, a String is resolved by name through LocaleHelper, and any other type throws
   * UnsupportedOperationException.
   */
  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    try {
      Object res;
      Bundle bundle = getArguments();
      if (bundle != null && (res = bundle.get("tide.preference.res")) != null) {
        int resId;
        if ((res instanceof Integer)) {
          resId = ((Number) res).intValue();
        } else if (res instanceof String) {
          Resources resources = getResources();
          Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
          resId = LocaleHelper.resolveResourceId(resources, (String) res);
        } else {
          throw (Throwable) new UnsupportedOperationException();
        }
        setPreferencesFromResource(resId, rootKey);
      }

    } catch (Throwable e) {
      // rethrow passes every throwable on unchanged, checked ones included, and never returns.
      throw rethrow(e);
    }
  }

  /**
   * Resume is reported after super.onResume() and pause before super.onPause(), in reverse order,
   * so the queue's calls sit between the two framework callbacks.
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

  /**
   * The config goes into the same bundle that onActivityCreated and onViewStateRestored later
   * receive.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    Intrinsics.checkParameterIsNotNull(outState, "outState");
    super.onSaveInstanceState(outState);
    stateHelper.saveConfig(this, outState);
  }

  /**
   * getPreferenceScreen must not be null here, so a screen must already be loaded by the argument
   * or by a subclass; a null screen throws.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    super.onViewCreated(view, savedInstanceState);
    recreateOnLayoutBug();
    PreferenceScreen screen = getPreferenceScreen();
    Intrinsics.checkExpressionValueIsNotNull(screen, "preferenceScreen");

    // A screen without a title leaves the toolbar title as it was.
    if (screen.getTitle() != null) {
      PreferenceScreen titledScreen = getPreferenceScreen();
      Intrinsics.checkExpressionValueIsNotNull(titledScreen, "preferenceScreen");
      setToolbarTitle(titledScreen.getTitle());
    }
  }

  /**
   * DialogAttachable preferences open their own dialog through this fragment; all other
   * preferences take the support library's default path.
   */
  @Override
  public void onDisplayPreferenceDialog(Preference preference) {
    Intrinsics.checkParameterIsNotNull(preference, "preference");
    if (preference instanceof DialogAttachable) {
      ((DialogAttachable) preference).attachDialog(this);
    } else {
      super.onDisplayPreferenceDialog(preference);
    }
  }

  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    stateHelper.restoreConfigFromBundle(this, savedInstanceState);
  }

  @Override
  public Promise<Unit, Exception> executeAfterFragmentResumed(boolean waitOnFailedState, kotlin.jvm.functions.Function1<? super BaseTidePreferenceFragment, Unit> action) {
    Intrinsics.checkParameterIsNotNull(action, "action");
    return attachHelper.executeAfterResumed(this, waitOnFailedState, action);
  }

  /**
   * Opens the nested screen as a new fragment of this runtime class, tagged with the screen's key,
   * and returns true so the library does nothing more. For example, a screen keyed sound gives a
   * fragment whose arguments carry the same resource and the root key sound, so it loads the same
   * XML and shows only that subtree.
   */
  @Override
  public boolean onPreferenceStartScreen(PreferenceFragmentCompat caller, PreferenceScreen pref) {
    Intrinsics.checkParameterIsNotNull(caller, "caller");
    Intrinsics.checkParameterIsNotNull(pref, "pref");
    Class<BaseTidePreferenceFragment> clazz = (Class<BaseTidePreferenceFragment>) getClass();
    String tag = pref.getKey();
    Bundle extras = pref.peekExtras();
    Bundle bundle = new Bundle();
    // The preference resource of this screen is passed on unless the extras name their own.
    Bundle args = getArguments();
    Object res = args != null ? args.get("tide.preference.res") : null;
    if (res instanceof Integer) {
      bundle.putInt("tide.preference.res", (Integer) res);
    } else if (res instanceof String) {
      bundle.putString("tide.preference.res", (String) res);
    }
    if (extras != null) {
      bundle.putAll(extras);
    }
    // PreferenceFragmentCompat reads this argument in onCreate and passes it to
    // onCreatePreferences as rootKey.
    BundleUtils.putStringValue(bundle, "android.support.v7.preference.PreferenceFragmentCompat.PREFERENCE_ROOT", pref.getKey());
    TransitionConfig.TransitionConfigFactory factory = TransitionConfig.FACTORY;
    View view = getView();

    // The fade uses this fragment's view id as its container, or 0 when there is no view.
    FragmentNavigationKt.addFragmentOfClass(this, clazz, tag, bundle,
        TransitionConfig.TransitionConfigFactory.fadeConfig$default(factory, view != null ? view.getId() : 0, new int[0], false, 4, null));
    return true;
  }

  /** The screen opens the fragments its preferences name itself (onPreferenceStartFragment). */
  @Override
  public Fragment getCallbackFragment() {
    return this;
  }

  /**
   * Instantiates the class the preference names, with the preference's extras as arguments; a null
   * context throws first. Returns true to mark the click handled.
   */
  @Override
  public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
    Intrinsics.checkParameterIsNotNull(caller, "caller");
    Intrinsics.checkParameterIsNotNull(pref, "pref");
    Context context = getContext();
    if (context == null) {
      Intrinsics.throwNpe();
    }
    Fragment fragment = Fragment.instantiate(context, pref.getFragment(), pref.getExtras());


    if (fragment instanceof DialogFragment) {
      // The dialog answers this fragment (a guide's Listener, for one).
      fragment.setTargetFragment(this, 0);
      ((DialogFragment) fragment).show(getFragmentManager(), pref.getKey());
    } else {
      Fragment f = fragment;
      Intrinsics.checkExpressionValueIsNotNull(f, "f");
      FragmentNavigationKt.addFragment(this, f, pref.getKey(),
          TransitionConfig.TransitionConfigFactory.fadeConfig$default(TransitionConfig.FACTORY, R.id.preferencesLayout, new int[0], false, 4, null));

    }
    return true;
  }

  public Fragment asFragment() {
    return this;
  }

  /**
   * Returns the cached view for id i, or else finds and stores it; returns null when there is no
   * root view. A stored null reads as a miss, so the lookup runs again next time.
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


  /**
   * Emptying the cache here keeps views of the destroyed hierarchy from being returned after a new
   * view is created.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearViewCache();

  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // At the call site T is inferred as an unchecked type, and the erased cast does nothing at run
    // time, so the original throwable propagates.
    throw (T) thrown;
  }
}
