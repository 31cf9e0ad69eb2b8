/*
 * Wraps the TaskManager constructor as a one-argument Kotlin function. invoke casts its argument
 * to Context and builds a new TaskManager, while getOwner, getName and getSignature describe that
 * constructor to Kotlin reflection. TaskManager.Companion hands the shared INSTANCE to
 * SingletonHolder.
 */
package io.moreless.tide2.init;

import android.content.Context;

final class ContextCtorRef extends kotlin.jvm.internal.FunctionReference implements kotlin.jvm.functions.Function1 {

    public static final ContextCtorRef INSTANCE;

    static {
        INSTANCE = new ContextCtorRef();
    }

    @Override
    public final TaskManager invoke(Object context) {
        return new TaskManager((Context) context, null);
    }

    @Override
    public final kotlin.reflect.KDeclarationContainer getOwner() {
        return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(TaskManager.class);
    }

    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final String getSignature() {
        return "<init>(Landroid/content/Context;)V";
    }

    ContextCtorRef() {
        super(1);
    }
}
