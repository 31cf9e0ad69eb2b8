/*
 * Focus settings screen, inflated from preferences_focus_settings, that puts a close icon on the
 * toolbar when the screen has no parent screen. It keeps the same per-id view cache as the other
 * fragments in this package and clears it in onDestroyView.
 */
package io.moreless.tide2.fragment.focus;

import android.os.Bundle;
import android.support.v7.preference.PreferenceScreen;
import android.view.View;

import io.moreless.tide2.R;
import io.moreless.tide2.fragment.BaseTidePreferenceFragment;

import java.util.HashMap;

public final class FocusSettingsFragment2 extends BaseTidePreferenceFragment {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences_focus_settings, rootKey);
        PreferenceScreen screen = getPreferenceScreen();
        // After inflation the root screen is left with a null key, whatever the XML set.
        screen.setKey((String) null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PreferenceScreen screen = getPreferenceScreen();
        // The close icon is set only on the root screen (no parent). Otherwise the toolbar keeps its
        // current navigation icon.
        if (screen.getParent() == null) {
            getToolbar().setNavigationIcon(R.drawable.ic_action_toolbar_close);
        }
    }

    /**
     * Returns null while there is no view; otherwise it caches each id's lookup until
     * clearViewCache runs.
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
     * The cache is emptied after teardown so views from an old hierarchy are not reused.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    private HashMap viewCache;
}
