/*
 * Wraps PreferenceManager.getDefaultSharedPreferences as a one-argument Kotlin function reference,
 * so DefaultPreferences can build its SharedPreferences from a Context. invoke casts its argument
 * to Context and calls that method, and the owner, name and signature methods describe it for
 * Kotlin reflection.
 */
package io.moreless.tide2.init;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class DefaultPreferencesFactory extends kotlin.jvm.internal.FunctionReference implements kotlin.jvm.functions.Function1 {

    public static final DefaultPreferencesFactory INSTANCE = new DefaultPreferencesFactory();

    @Override
    public final Object invoke(Object context) {
        return PreferenceManager.getDefaultSharedPreferences((Context) context);
    }

    DefaultPreferencesFactory() {
        super(1);
    }

    @Override
    public final kotlin.reflect.KDeclarationContainer getOwner() {
        return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(PreferenceManager.class);
    }

    @Override
    public final String getName() {
        // Must match the method that invoke(Context) calls.
        return "getDefaultSharedPreferences";
    }

    @Override
    public final String getSignature() {
        // This is the JVM descriptor of the referenced method, taking one Context and returning
        // SharedPreferences, and it must stay in step with getName.
        return "getDefaultSharedPreferences(Landroid/content/Context;)Landroid/content/SharedPreferences;";
    }
}
