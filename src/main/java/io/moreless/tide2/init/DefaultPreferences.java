/*
 * Supplies the app's default SharedPreferences through SingletonHolder, giving it
 * DefaultPreferencesFactory to build them from a Context.
 */
package io.moreless.tide2.init;

import android.content.SharedPreferences;

import io.moreless.tide2.lazy.SingletonHolder;

public final class DefaultPreferences extends SingletonHolder<SharedPreferences> {

    public static final DefaultPreferences INSTANCE = new DefaultPreferences();

    private DefaultPreferences() {
        super(DefaultPreferencesFactory.INSTANCE);
    }
}
