package io.moreless.tide2.init;

import android.content.Context;

import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.util.WeakReferenceDelegate;

/**
 * Inserts the default rows through the user, favorite and tag DAOs.
 */
final class SeedTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    SeedTask(WeakReferenceDelegate weakContext, kotlin.reflect.KProperty contextProperties) {
        super(0);
        this.weakContext = weakContext;
        this.weakContextProperty = contextProperties;
    }

    final WeakReferenceDelegate weakContext;
    final kotlin.reflect.KProperty weakContextProperty;

    @Override
    public Object t_() {
        seed();
        return kotlin.Unit.I;
    }

    public final void seed() {
        var context = (Context) weakContext.getValue(null, weakContextProperty);
        // If the context has already been collected, this throws an undeclared
        // InterruptedException instead of seeding.
        if (context == null) throw sneakyThrow(new InterruptedException());
        var dbase = TideDatabase.INSTANCE.getInstance(context);
        dbase.getUserDao().insertDefaults(context);
        dbase.getFavoriteDao().insertDefaults();
        dbase.getTagDao().insertDefaults(context);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so any Throwable passes through unchanged. The method never returns
        // normally, and its return type only lets callers write "throw".
        throw (T) thrown;
    }
}
