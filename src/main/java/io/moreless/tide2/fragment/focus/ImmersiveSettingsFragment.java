/*
 * Settings screen for immersive focus mode that shows either two introduction preferences or the
 * allowed-apps preference, depending on whether immersive mode is on. Visibility comes from the
 * stored value when preferences are created and on each resume, and from the new value whenever
 * the immersive-mode switch changes. As a guide-pages listener it handles the allowed-apps guide
 * dialog: that dialog's "action" argument can open the membership screen or the system
 * usage-access settings, and the dialog is then dismissed.
 */
package io.moreless.tide2.fragment.focus;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceManager;
import android.view.View;

import io.moreless.tide2.R;
import io.moreless.tide2.activity.account.MemberActivity;
import io.moreless.tide2.bundle.AppPreferences;
import io.moreless.tide2.fragment.BaseTidePreferenceFragment;
import io.moreless.tide2.fragment.dialog.GuidePagesDialogFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

public final class ImmersiveSettingsFragment extends BaseTidePreferenceFragment implements GuidePagesDialogFragment.Listener {
    public static final Companion companion = new Companion(null);
    /**
     * Tag of the one guide dialog that interceptPageAdvance acts on.
     */
    private static final String fmtGuideKey = "tide.focus.immersive_allow_apps_add";
    /**
     * These keys must match preferences_focus_immersive_settings, or findPreference returns null
     * and updateIntroductionVisibility fails on setVisible.
     */
    private static final String prefKeyIntroduction = "tide.focus.immersive_introduction";
    private static final String prefKeyAllowedAppsIntroduction = "tide.focus.immersive_allowed_apps_introduction";

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences_focus_immersive_settings, rootKey);
        // The listener gets the value before it is stored, so it uses newValue and not the
        // preferences; a null or non-Boolean value counts as off. Returning true lets the change
        // be saved.
        findPreference(AppPreferences.FocusPreferences.INSTANCE.getImmersiveMode().getKey()).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public final boolean onPreferenceChange(Preference preference, Object newValue) {
                updateIntroductionVisibility(Boolean.TRUE.equals(newValue));
                return true;
            }
        });
        PreferenceManager preferenceManager = getPreferenceManager();
        SharedPreferences preferences = preferenceManager.getSharedPreferences();
        // Sets the first visibility from the stored value; the cast expects KPreferences.get to
        // give a Boolean for this key.
        updateIntroductionVisibility(((Boolean) org.wellatra.kpreferences.KPreferences.get(preferences, (org.wellatra.kpreferences.KKey) AppPreferences.FocusPreferences.INSTANCE.getImmersiveMode())).booleanValue());
    }

    /**
     * Re-reads the stored immersive-mode value on each resume, so visibility follows storage
     * whenever the screen comes back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        PreferenceManager preferenceManager = getPreferenceManager();
        SharedPreferences preferences = preferenceManager.getSharedPreferences();
        updateIntroductionVisibility(((Boolean) org.wellatra.kpreferences.KPreferences.get(preferences, (org.wellatra.kpreferences.KKey) AppPreferences.FocusPreferences.INSTANCE.getImmersiveMode())).booleanValue());
        // Calls onAttached on the allowed-apps preference again on every resume.
        findPreference(AppPreferences.FocusPreferences.INSTANCE.getImmersiveAllowedApps().getKey()).onAttached();
    }

    /**
     * Acts only on the dialog tagged fmtGuideKey. It reads the optional "action" argument, runs
     * it, dismisses the dialog and returns true; other tags return false and nothing is done. For
     * example, "permission" opens usage-access settings, while a missing or unknown action only
     * dismisses the dialog.
     */
    @Override
    public boolean interceptPageAdvance(GuidePagesDialogFragment f, int pos) {
        if (fmtGuideKey.equals(f.getTag())) {
            Bundle arguments = f.getArguments();
            String action = null;
            if (arguments != null) {
                action = arguments.getString("action");
            }

            if (action != null) {
                switch (action) {
                    case "member":
                        startActivity(new Intent(getContext(), MemberActivity.class));
                        break;
                    case "permission":
                        openUsageAccessSettings();
                        break;
                }
            }

            f.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Delegates to the listener interface's default implementation.
     */
    @Override
    public void onGuidePagesDismissed(GuidePagesDialogFragment f) {
        GuidePagesDialogFragment.Listener.DefaultImpls.onGuidePagesDismissed(this, f);
    }

    /**
     * gone is true when immersive mode is on: both introductions are hidden and allowed apps is
     * shown. False does the reverse, so turning the switch off shows both introductions and hides
     * allowed apps.
     */
    private final void updateIntroductionVisibility(boolean gone) {
        Preference introduction = findPreference(prefKeyIntroduction);
        introduction.setVisible(!gone);
        Preference allowedAppsIntroduction = findPreference(prefKeyAllowedAppsIntroduction);
        allowedAppsIntroduction.setVisible(!gone);
        Preference allowedApps = findPreference(AppPreferences.FocusPreferences.INSTANCE.getImmersiveAllowedApps().getKey());
        allowedApps.setVisible(gone);
    }

    /**
     * Opens the system usage-access settings only when an activity resolves the intent; otherwise
     * it does nothing.
     */
    private final void openUsageAccessSettings() {
        // The usage access screen exists from API 21 on
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
        Context context = getContext();
        if (context == null) {
            throw new NullPointerException();
        }

        // resolveActivity returns null when no activity handles the action, so startActivity is
        // never reached for an unresolvable intent.
        ComponentName component = intent.resolveActivity(context.getPackageManager());
        if (component == null) {
            return;
        }

        // The resolved component is set on the intent, so it targets exactly the activity found
        // above.
        intent.setComponent(component);
        startActivity(intent);
    }

    /**
     * Same lookup rule as the other fragments: null without a view, otherwise cached per id until
     * clearViewCache.
     */
    @Override
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * The cache is emptied after teardown so a new view hierarchy is looked up again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    private HashMap viewCache;
}
