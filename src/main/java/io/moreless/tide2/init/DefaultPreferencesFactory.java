package io.moreless.tide2.init;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Factory handed to DefaultPreferences; it turns a Context into the app's default
 * SharedPreferences.
 */
final class DefaultPreferencesFactory extends kotlin.jvm.internal.FunctionReference implements kotlin.jvm.functions.Function1<Context, SharedPreferences> {

    public static final DefaultPreferencesFactory INSTANCE = new DefaultPreferencesFactory();

    @Override
    public final SharedPreferences I(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    DefaultPreferencesFactory() {
        super(1);
    }

    @Override
    public final kotlin.reflect.KDeclarationContainer I() {
        return kotlin.jvm.internal.Reflection.I(PreferenceManager.class);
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
