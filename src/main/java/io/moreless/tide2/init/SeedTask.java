/*
 * Fills the database with preset data as the body of the Kovenant task that DatabaseInitializer
 * starts. It reads the Context from a weak delegate at run time, then imports presets through the
 * user, favorite and tag DAOs in that order. An exception in any step skips the later ones.
 */
package io.moreless.tide2.init;

import android.content.Context;

import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.util.WeakReferenceDelegate;

final class SeedTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    SeedTask(WeakReferenceDelegate weakContext, kotlin.reflect.KProperty contextProperties) {
        super(0);
        this.weakContext = weakContext;
        this.weakContextProperty = contextProperties;
    }

    final WeakReferenceDelegate weakContext;
    final kotlin.reflect.KProperty weakContextProperty;

    @Override
    public Object invoke() {
        try {
            seed();
        } catch (java.io.IOException e) {
            // A missing or unreadable preset asset fails the task with the IOException itself.
            throw sneakyThrow(e);
        }
        return kotlin.Unit.INSTANCE;
    }

    public final void seed() throws java.io.IOException {
        var context = (Context) weakContext.getValue(null, weakContextProperty);
        // This branch means the Context was collected before the task ran: the unchecked
        // InterruptedException fails the promise without touching the database.
        if (context == null) throw sneakyThrow(new InterruptedException());
        var dbase = TideDatabase.Companion.getInstance(context);
        dbase.getUserDao().importPresets(context);
        dbase.getFavoriteDao().seedPresets();
        dbase.getTagDao().loadPresets(context);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
