package io.moreless.tide2.init;

import android.content.Context;

import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;

import ll.I.I.lIIlIl;

public final class DatabaseInitializer {
    public static final DatabaseInitializer INSTANCE = new DatabaseInitializer();

    /**
     * Property descriptor for the weak "weakContext" delegate. SeedTask passes it to the
     * delegate's getValue.
     */
    static final lI.lIlI.llI_2[] contextProperties = {(lI.lIlI.llI_2) lI.lll.l.llIIl.I(new lI.lll.l.lIlIl(
            lI.lll.l.llIIl.I(DatabaseInitializer.class), "weakContext", "<v#0>"))};

    private DatabaseInitializer() {
        super();
    }

    public final lIIlIl<lI.lIIII, Exception> seedDatabase(Context context) {
        // The context is held only weakly, so the seeding task does not keep it alive.
        WeakReferenceDelegate weakContext = WeakDelegateKt.weakDelegate(context);

        var task = new SeedTask(weakContext, contextProperties[0]);
        // Failures reported through fail() are handed to ErrorLogger.
        return ll.I.I.llIII.I(null, task, 1, null).fail(ErrorLogger.INSTANCE);
    }
}
