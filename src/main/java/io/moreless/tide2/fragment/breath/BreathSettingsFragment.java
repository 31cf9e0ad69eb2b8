/*
 * Breath settings screen built from the preferences_breath_settings XML resource. It shows a close
 * icon on its toolbar when it displays a preference screen with no parent. It keeps the same
 * per-view lookup cache as the home panel and clears it when its view is destroyed.
 */
package io.moreless.tide2.fragment.breath;

import android.os.Bundle;
import android.support.v7.preference.PreferenceScreen;
import android.view.View;

import io.moreless.tide2.R;
import io.moreless.tide2.fragment.BaseTidePreferenceFragment;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class BreathSettingsFragment
extends BaseTidePreferenceFragment {
    private HashMap viewCache;

    @Override
    public void onCreatePreferences(Bundle bundle, String string2) {
        // The root key that is passed in selects which screen of the XML to show; null shows the
        // resource from its root.
        super.setPreferencesFromResource(R.xml.preferences_breath_settings, string2);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        PreferenceScreen preferenceScreen = this.getPreferenceScreen();
        Intrinsics.checkExpressionValueIsNotNull(preferenceScreen, "preferenceScreen");
        // Only a screen with no parent gets the close icon; this step leaves the navigation icon
        // of a nested screen unchanged.
        if (preferenceScreen.getParent() == null) {
            BreathSettingsFragment breathSettingsFragment = this;
            breathSettingsFragment.getToolbar().setNavigationIcon(R.drawable.ic_action_toolbar_close);
        }
    }

    // Caches view lookups by id
    @Override
    public View findCachedView(int n2) {
        View view;
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A miss searches the root view and caches only a view it finds; a null root or an unknown
        // id returns null.
        if ((view = (View)this.viewCache.get(n2)) == null && (view = this.getView()) != null && (view = view.findViewById(n2)) != null) {
            this.viewCache.put(n2, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after teardown so that a recreated view never receives stale entries.
        this.clearViewCache();
    }
}
