package io.moreless.tide2.init;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Factory handed to DefaultPreferences; it turns a Context into the app's default
 * SharedPreferences.
 */
final class DefaultPreferencesFactory extends lI.lll.l.lIIl implements lI.lll.I.l_2<Context, SharedPreferences> {

    public static final DefaultPreferencesFactory INSTANCE = new DefaultPreferencesFactory();

    @Override
    public final SharedPreferences I(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    DefaultPreferencesFactory() {
        super(1);
    }

    @Override
    public final lI.lIlI.lI_2 I() {
        return lI.lll.l.llIIl.I(PreferenceManager.class);
    }

    @Override
    public final String l() {
        // Must match the method that I(Context) calls.
        return "getDefaultSharedPreferences";
    }

    @Override
    public final String lI() {
        // The JVM descriptor: takes a Context and returns SharedPreferences.
        return "getDefaultSharedPreferences(Landroid/content/Context;)Landroid/content/SharedPreferences;";
    }
}
