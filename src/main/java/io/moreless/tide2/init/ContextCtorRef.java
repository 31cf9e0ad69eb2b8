package io.moreless.tide2.init;

import android.content.Context;

/**
 * Function form of the TaskManager(Context) constructor, with its name and JVM signature.
 */
final class ContextCtorRef extends kotlin.jvm.internal.FunctionReference implements kotlin.jvm.functions.Function1<Context, TaskManager> {

    public static final ContextCtorRef INSTANCE;

    static {
        INSTANCE = new ContextCtorRef();
    }

    @Override
    public final TaskManager I(Context context) {
        return new TaskManager(context, null);
    }

    @Override
    public final kotlin.reflect.KDeclarationContainer I() {
        return kotlin.jvm.internal.Reflection.I(TaskManager.class);
    }

    @Override
    public final String l() {
        return "<init>";
    }

    @Override
    public final String lI() {
        // JVM descriptor of a constructor that takes one Context and returns void.
        return "<init>(Landroid/content/Context;)V";
    }

    ContextCtorRef() {
        super(1);
    }
}
