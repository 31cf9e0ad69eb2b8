/*
 * A switch whose dependents' enabled state depends on other boolean keys as well as its own
 * checked state. The anyDependantKey attribute supplies those keys. A listener is registered on
 * attach and removed on detach. Whenever one of the listed keys changes, it re-notifies
 * dependents. shouldDisableDependents combines the checked state with those keys' stored values.
 */
package io.moreless.tide2.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.util.AttributeSet;

import io.moreless.tide2.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TideSwitchPreference extends SwitchPreferenceCompat {

    private List<String> dependantKeys;

    private final SharedPreferences.OnSharedPreferenceChangeListener changeListener =
            (prefs, key) -> {
                // Only changes to listed keys matter, and a key equal to getKey() is skipped. The
                // recomputed shouldDisableDependents() is then passed to notifyDependencyChange.
                if (dependantKeys.contains(key)) {
                    if (Intrinsics.areEqual(key, getKey()) == false) {
                        notifyDependencyChange(shouldDisableDependents());
                    }
                }
            };

    public TideSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TideSwitchPreference);
        // The attribute is split on both ',' and ';' with no trimming, so "a,b;c" gives [a, b, c].
        dependantKeys = StringsKt.split(a.getString(R.styleable.TideSwitchPreference_anyDependantKey), new char[] {',', ';'}, false, 0);
        a.recycle();
    }

    @Override protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        super.onAttachedToHierarchy(preferenceManager);

        // Registration happens after super, once the preference manager is attached and
        // getSharedPreferences can supply the store.
        getSharedPreferences().registerOnSharedPreferenceChangeListener(changeListener);
    }

    @Override public void onDetached() {
        // The listener is removed before super detaches the preference.
        getSharedPreferences().unregisterOnSharedPreferenceChangeListener(changeListener);
        super.onDetached();
    }

    @Override public boolean shouldDisableDependents() {
        // With no keys, the switch behaves like a standard SwitchPreferenceCompat.
        if (dependantKeys.isEmpty()) {
            return super.shouldDisableDependents();
        }
        boolean checked = isChecked();
        if (!checked) {
            // Unchecked: dependents are disabled only while none of the keys is on.
            for (String key : dependantKeys) {
                // getBoolean defaults to false, so a key that has never been stored counts as off.
                if (getSharedPreferences().getBoolean(key, false)) {
                    return false;
                }
            }
            return true;
        }
        // Checked: dependents are disabled while any of the keys is on.
        for (String key : dependantKeys) {
            // Example with keys [a, b], a=false and b=true: a checked switch disables its
            // dependents, while an unchecked one keeps them enabled.
            if (getSharedPreferences().getBoolean(key, false)) {
                return true;
            }
        }
        return false;
    }
}
