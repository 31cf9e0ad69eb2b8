/*
 * Starts seeding the database's preset data on a Kovenant background task and logs any failure.
 * seedDatabase holds the Context only through a weak delegate, which SeedTask reads back through
 * the single KProperty in contextProperties. If the Context is gone by the time the task runs, the
 * task fails.
 */
package io.moreless.tide2.init;

import android.content.Context;

import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;

import nl.komponents.kovenant.Promise;

public final class DatabaseInitializer {
    public static final DatabaseInitializer INSTANCE = new DatabaseInitializer();

    static final kotlin.reflect.KProperty[] contextProperties = {(kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property0(new kotlin.jvm.internal.PropertyReference0Impl(
            kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(DatabaseInitializer.class), "weakContext", "<v#0>"))};

    private DatabaseInitializer() {
        super();
    }

    public final Promise<kotlin.Unit, Exception> seedDatabase(Context context) {
        WeakReferenceDelegate weakContext = WeakDelegateKt.weakDelegate(context);

        var task = new SeedTask(weakContext, contextProperties[0]);
        return nl.komponents.kovenant.KovenantApi.task(task).fail(ErrorLogger.INSTANCE);
    }
}
